package com.garlevel.iforms.controls;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.ETableModal;
import com.garlevel.iforms.ITableStyle;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import nu.xom.Element;

public class ETableControl extends EControl implements Serializable
{
	
	ETableModal obj_eTableModal = new ETableModal();

	
	
	/**
	 * This returns null when called outside a JSF request, because there is no FacesContext. The
	 * designer bean is resolved by expression on every call.
	 */
	private ITableStyle getGlobalStyle()
	{
		FacesContext context = FacesContext.getCurrentInstance();
		IFormDesigner m_objDesigner = null;
		if (context != null)
		{
			Application app = context.getApplication();
			m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
			return m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle();
		}
		return null;
	}
	
	private void fillDefaultStyle()
	{
		try
		{
			// The global table style supplies the six font and colour properties. Without a global
			// style the control's own style stays as it is.
			if (getGlobalStyle() != null)
			{
					
  				getM_objControlStyle().setM_strBackColor(getGlobalStyle()
  						.getM_strBackColor());
  				getM_objControlStyle().setM_strFontColor(getGlobalStyle()
  						.getM_strFontColor());
  				getM_objControlStyle().setM_strFontSize(getGlobalStyle()
  						.getM_strFontSize());
				getM_objControlStyle().setM_strFontWeight(getGlobalStyle()
						.getM_strFontWeight());
				getM_objControlStyle().setM_strFontstyle(getGlobalStyle()
						.getM_strFontstyle());
				getM_objControlStyle().setM_strFontFamily(getGlobalStyle()
						.getM_strFontFamily());
			}
		}
		catch (NullPointerException ne)
		{
			NGUtil.writeErrorLog(null,"IFormViewer","Table: Exception in fillDefaultStyle..." + ne.getMessage(), ne);
		}
		catch (Exception e)
		{
			NGUtil.writeErrorLog(null,"IFormViewer","Table: Exception in fillDefaultStyle..." + e.getMessage(), e);
		}
		

	}
	/**
	 * This reports whether the text parses as a long. Null and malformed text both give false.
	 */
	boolean tryParseLong(String value) {  
		try {  
			Long.parseLong(value);  
			return true;
		}
		catch(NumberFormatException e) {   
			return false; 
		} 
	}  
	
	/**
	 * Malformed text gives false. A null value makes Float.parseFloat throw NullPointerException,
	 * which is not caught here.
	 */
	boolean tryParseFloat(String value) {  
		try {  
			Float.parseFloat(value);  
			return true;
		}
		catch(NumberFormatException e) {   
			return false; 
		} 
	}  
	
	// function to perform bubble sort irrespective of the data type
	// returns array list of removed indexes of results based on search string 
	public ArrayList filterData(String filterType, String sortOrder, String searchString, String columnIndex)
	{
		// Indexes are added in increasing row order.
		ArrayList rowIndexArr = new ArrayList(); // stores the indexes of the results removed
		if (columnIndex != null && !"".equals(columnIndex))
		{

			// The column index must be an integer string, optionally padded with spaces. Anything
			// else throws NumberFormatException.
			int colindex = Integer.parseInt(columnIndex.trim());
			
			if ("Sort".equals(filterType))
			{
				ColumnInfo objColInfo = (ColumnInfo) getObj_eTableModal().getM_arrColumnInfo().get(colindex);
				String mappedFieldType = objColInfo.getM_strMappedFieldType();
		      
				WorkdeskAttribute wiAttr = (WorkdeskAttribute) getObj_eTableModal().getM_wiAttribute();
		    	  
				if(getM_objControlStyle().isM_bAdvancedListview() && obj_eTableModal.getM_wiAttribute() != null)
				{
					ArrayList attribArray = (ArrayList)obj_eTableModal.getM_wiAttribute().getAttribValue();
					// Mapped field paths use "." while the attribute map keys use "-", so the path
					// is converted before the lookup.
					WorkdeskAttribute attribute = (WorkdeskAttribute)((WiAttribHashMap)attribArray.get(0)).get(objColInfo.getM_strMappedField().replace(".","-"));

					if(attribute != null)
					{
						// In the advanced listview the column's type is taken from the attribute's
						// variable type, replacing the type stored on the column. Any other
						// variable type leaves the column type unchanged.
						if(attribute.getVarType().equals("3")){
							mappedFieldType="Integer";
						}else if(attribute.getVarType().equals("4")){
							mappedFieldType="Long";
						}else if(attribute.getVarType().equals("6")){
							mappedFieldType="Float";
						}
					}
				}
				int i,j;
		        // Exchange sort over the table rows. Row i is compared with every later row and
		        // the two are swapped in place whenever the condition holds, so the cost is
		        // quadratic in the row count and equal keys can change relative order.
		        for(i=0;i<getObj_eTableModal().getM_TableData().size();i++)
		        {
		                for(j=i+1;j<getObj_eTableModal().getM_TableData().size();j++)
		                {
		                	boolean conditionSatisfied = false;
		                	String firstVal =(String) ((List) getObj_eTableModal().getM_TableData().get(i)).get(colindex);
		                	String secondVal =(String) ((List) getObj_eTableModal().getM_TableData().get(j)).get(colindex);
		                	
		                	if("A".equals(sortOrder))
		                	{
		                		if ("Integer".equals(mappedFieldType) || "Float".equals(mappedFieldType)  || "Long".equals(mappedFieldType))
		                		{
		                			// Empty cells never take part in numeric parsing. An empty
		                			// cell after a filled one triggers a swap, so empty cells end
		                			// up at the top in both orders. For example, ascending on
		                			// "5","","2" gives "","2","5".
		                			if("".equals(firstVal) && "".equals(secondVal))
		                			{
		                				conditionSatisfied = false;
		                			}
		                			else if("".equals(firstVal) && !"".equals(secondVal))
		                			{
		                				conditionSatisfied = false;
		                			}
		                			else if(!"".equals(firstVal) && "".equals(secondVal))
		                			{
		                				conditionSatisfied = true;
		                			}
		                			else
		                			conditionSatisfied = Double.parseDouble(((String)firstVal).replaceAll(",", "")) > Double.parseDouble(((String)secondVal).replaceAll(",", ""));
		                		}
		                        else
		                        	conditionSatisfied = (((String) ((List) getObj_eTableModal().getM_TableData().get(i)) .get(colindex)).compareTo((String) ((List) getObj_eTableModal().getM_TableData() .get(j)) .get(colindex)) < 0);

		                        if(conditionSatisfied)
		                        {
		                                List objTempList = (List) getObj_eTableModal().getM_TableData().get(i);
		                                getObj_eTableModal().getM_TableData().set(i, getObj_eTableModal().getM_TableData().get(j));
		                                getObj_eTableModal().getM_TableData().set(j,objTempList);
		                                
					       		    	ArrayList attribList;
					       		    	WiAttribHashMap tmpAttribMap;
					       		    	if(wiAttr != null)
					       		    	{
						       		    	attribList = (ArrayList)wiAttr.getAttribValue();
						       		    	// Entries of the attribute value list are offset by
						       		    	// one from the table rows, because entry 0 is read
						       		    	// separately as the column key map. Row i pairs with
						       		    	// entry i+1, and swapping both keeps each row aligned
						       		    	// with its attributes.
						       		    	tmpAttribMap = (WiAttribHashMap) attribList.get(i+1);
						   		    		attribList.set(i+1,attribList.get(j+1));
						   		    		attribList.set(j+1,tmpAttribMap);
					       		    	}
		                        }
		                	}
		                	else if("D".equals(sortOrder))
		                	{
		                		// Same empty-cell handling as the ascending branch, so empty cells
		                		// also lead in descending order.
		                		if ("Integer".equals(mappedFieldType) || "Float".equals(mappedFieldType)  || "Long".equals(mappedFieldType))
		                		{
		                			if("".equals(firstVal) && "".equals(secondVal))
		                			{
		                				conditionSatisfied = false;
		                			}
		                			else if("".equals(firstVal) && !"".equals(secondVal))
		                			{
		                				conditionSatisfied = false;
		                			}
		                			else if(!"".equals(firstVal) && "".equals(secondVal))
		                			{
		                				conditionSatisfied = true;
		                			}
		                			else
		                				conditionSatisfied = Double.parseDouble(((String)firstVal).replaceAll(",", "")) < Double.parseDouble(((String)secondVal).replaceAll(",", ""));
		                		}
		                        else
		                        	conditionSatisfied = (((String) ((List) getObj_eTableModal().getM_TableData().get(i)) .get(colindex)).compareTo((String) ((List) getObj_eTableModal().getM_TableData() .get(j)) .get(colindex)) > 0);

		                        if(conditionSatisfied)
		                        {
		                                List objTempList = (List) getObj_eTableModal().getM_TableData().get(i);
		                                getObj_eTableModal().getM_TableData().set(i, getObj_eTableModal().getM_TableData().get(j));
		                                getObj_eTableModal().getM_TableData().set(j,objTempList);

					       		    	ArrayList attribList;
					       		    	WiAttribHashMap tmpAttribMap;
					       		    	if(wiAttr != null)
					       		    	{
						       		    	attribList = (ArrayList)wiAttr.getAttribValue();
						       		    	tmpAttribMap = (WiAttribHashMap) attribList.get(i+1);
						   		    		attribList.set(i+1,attribList.get(j+1));
						   		    		attribList.set(j+1,tmpAttribMap);
					       		    	}
		                        }
		                	}
		                }
		        }
			}
			
			// The search runs after any sort, so the returned indexes refer to rows in their
			// sorted positions. No rows are removed here; only their indexes are collected.
			if (!"".equals(searchString))
			{     
				//when search scenario happens : this code is only to find if result exists matching search criteria
			    for(int i=0;i<getObj_eTableModal().getM_TableData().size();i++)
			    {	
			       List<String> row=(List<String>) getObj_eTableModal().getM_TableData().get(i);
			       boolean found = false;
			       // An index of -1 means any column may match. The test is a case-insensitive
			       // substring check.
			       if(colindex == -1) //to search in all columns
			       {
				       for(int j=0;j<row.size();j++)
				       {
				       	if(((String)row.get(j)).toUpperCase().contains(searchString.toUpperCase()))
				       			{
				       				found = true;
				       			}
				       }
			       }
			       else if(colindex >=0 && colindex < row.size()) //to search in particular column
			       {
				       	if(((String)row.get(colindex)).toUpperCase().contains(searchString.toUpperCase()))
				       			{
				       				found = true;
				       			}
			       }
			       if(!found)
			       {
			       //if not found in this row, then remove this row from view data
			       	rowIndexArr.add(i); //adding indexes of data which are removed from view on clicking search button
			       }
			   }
			}
		}

		return rowIndexArr;
	}	
	
	//This function builds and sends the batch fetch request for the table's data class
	public void executeBatchXML(IFormSession objFormSession, WDGeneralData m_objGeneralData, WorkdeskModel model, int batchingType, boolean isSortEnabled, boolean isFetchDataRequiredFromDB, boolean isSearchEnabled, String colIndex, String searchStr, IFormViewer viewer)
	{	
		try {
			//AttributeXML creation using iForms Data Class
			Element parent=null;
			Element root = null;
			// The first path segment names the top-level model attribute. The remaining segments
			// name nested children down to the table's data class.
			String[] valueArray = getM_strDataClassName().split("\\.");
			
			Element tempElement = new Element("temp");
			
			// The skeleton is built under a throwaway wrapper element, and its single child
			// becomes the request root.
			appendComplexChildInformation(tempElement, IFormUtility.getModelAttribute(model,valueArray[0]), "A", "1", "0", "-1");
			parent = (Element)tempElement.getChildElements().get(0);
			root = parent;
			parent.toXML();
			
			if(isM_bAdvancedModal()) // Advanced listview
			{
				String currentDataClassName = valueArray[0];
				WorkdeskAttribute attribute = IFormUtility.getModelAttribute(model,currentDataClassName);

				if(attribute!=null && attribute.getVarType().equals("11"))
				{
					if(attribute.getUnbounded().equals("Y"))
					{ // read the ins_order_id of parent to read the apt row
						// For an unbounded complex attribute, the row to read is selected by the
						// insertion order id stored in the session's advanced listview row map.
						// Clearing the attribute stops any further batch info from being added
						// deeper in the path.
						WorkdeskAttribute insOrderId = (WorkdeskAttribute)objFormSession.getAdvancedListviewRowMap().get("<INS_ORDER_ID>");
						appendBatchInfo(parent, "A", "1", "1", Integer.toString(insOrderId.getInsertionOrderId()));
						attribute = null;
					}
					else //bounded complex child: continue with its child attribute
					{
						currentDataClassName = valueArray[0] + "-" + valueArray[1];
						attribute = IFormUtility.getModelAttribute(model,currentDataClassName);
					}
				}

				for(int i=1;i<valueArray.length;i++)
				{
					Element temp = root.getFirstChildElement(valueArray[i]);
					if(attribute!=null && attribute.getVarType().equals("11"))
					{
						if(attribute.getUnbounded().equals("Y"))
						{ // read the ins_order_id of parent to read the apt row
							WorkdeskAttribute insOrderId = (WorkdeskAttribute)objFormSession.getAdvancedListviewRowMap().get("<INS_ORDER_ID>");
							appendBatchInfo(temp, "A", "1", "1", Integer.toString(insOrderId.getInsertionOrderId()));
							attribute = null;
						}
						else //bounded complex child: continue with its child attribute
						{
							currentDataClassName = "-" + valueArray[i];
							attribute = IFormUtility.getModelAttribute(model,currentDataClassName);

						}
					}
					root = root.getFirstChildElement(valueArray[i]);

				}
			}
			else // Normal listview
			{
				// In the normal listview one nested element is created per path segment, and root
				// ends on the deepest one.
				for(int i=1;i<valueArray.length;i++)
				{
					Element temp = new Element(valueArray[i]);
					if(i==1){
						parent.appendChild(temp);
					}else{
						root.appendChild(temp);
					}
					root = temp; 
				}
			}
			boolean batchReq = true;
				
				if(isSearchEnabled)
				{	
					ColumnInfo objSearchCol = null;
					
					if(colIndex != null && !"".equals(colIndex) && !"-1".equals(colIndex))
						objSearchCol = ((ColumnInfo)getObj_eTableModal().getM_arrColumnInfo().get(Integer.parseInt(colIndex)));
					
					
					Element filterXML = new Element("FilterXML");
					
					// When all columns are searched, every column gets one filter. Every filter
					// except the last carries "2" as its third argument, and the last carries "0".
					if(colIndex != null && "-1".equals(colIndex))
					{
						// colIndex = -1 means all columns has to be filtered.
						//insert search column name value where & logical operator of all columns for filter string       
						int colSize = getObj_eTableModal().getM_arrColumnInfo().size();
						ColumnInfo colInfo = null;
						
						for(int i=0; i< colSize ; i++){
							colInfo = (ColumnInfo)getObj_eTableModal().getM_arrColumnInfo().get(i);
							Element filter = createFilterElement(colInfo != null ? colInfo.getM_strMappedField():"", (searchStr != null && !"".equals(searchStr)) ? searchStr : "",
									i == colSize -1 ? "0" : "2", "7");
							
							filterXML.appendChild(filter);
						}
					}
					else
					{	
						String operator = "7";
												
						// insert only the search column name & value for filter string
						
						if(getM_objControlStyle().isM_bAdvancedListview()) // Advanced Listview
						{						
							String columnInfoMappedField = objSearchCol.getM_strMappedField();
							Element nestedChild = filterXML;
							
							if(!"".equals(columnInfoMappedField))
							{
								boolean isDateField = false;
								
								EControl tempControl = (EControl) IFormUtility.getFormField(columnInfoMappedField, viewer);
								if(tempControl.getM_strControlType().equals("datepick"))
									isDateField = true;
								
								String[] childValueArray = columnInfoMappedField.split("\\.");
								int size = childValueArray.length;
								
								for(int i=valueArray.length;i<size;i++)
								{						
									if(i == size-1) //if last child
									{
										if(isDateField)
										{
											operator = "3"; //equal op
											//format the date to DB para format for search string
			                				try{
			                					searchStr = IFormUtility.getDateDBValue(viewer,searchStr, tempControl.getM_objControlStyle().getM_strPickerType().equals("2"));
			                				}
			                				catch (Exception ex)
			                				{
			                					NGUtil.writeErrorLog(m_objGeneralData.getM_strEngineName(), "IFormViewer", "Exception while searching invalid date value:"+searchStr+ " " + ex.getMessage(), ex);
			                					// An unparseable date clears the search string, so
			                					// the filter is sent with an empty value.
			                					searchStr = "";
			                				}
										}
										else if(searchStr!=null && !"".equals(searchStr))
											searchStr = "*" + searchStr + "*";
										
										Element filter = createFilterElement(childValueArray[i], (searchStr != null && !"".equals(searchStr)) ? searchStr : "",
												"0", operator);
										nestedChild.appendChild(filter);
									}
									else
									{
										Element tempChild = new Element(childValueArray[i]);
										nestedChild.appendChild(tempChild);
										nestedChild = tempChild;
									}
								}
							}
						}
						else // Normal Listview
						{
							boolean isDateField = false;
							// Mapped column types "7" and "9" are treated as dates. Type "9" is
							// passed to the date conversion as true.
							if(objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("7") || objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("9"))
							{
								isDateField = true;
							}
							
							if(isDateField)
							{
								operator = "3"; //equal op
								
								//format the date to DB para format for search string
	                			 
	            				try{
	            					searchStr = IFormUtility.getDateDBValue(viewer,searchStr, objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("9"));
	            				}
	            				catch (Exception ex)
	            				{
	            					NGUtil.writeErrorLog(m_objGeneralData.getM_strEngineName(), "IFormViewer", "Exception while searching invalid date value:"+searchStr+ " " + ex.getMessage(), ex);
	            					searchStr = "";
	            				}
							}
							else if(searchStr!=null && !"".equals(searchStr))
								searchStr = searchStr + "*";
							
							Element filter = createFilterElement((objSearchCol != null ? objSearchCol.getM_strMappedField() : ""), (searchStr != null && !"".equals(searchStr)) ? searchStr : "",
									"0", operator);
							filterXML.appendChild(filter);
						} 
					}
					
					// The filter block is attached whenever the search string is non-null, even if
					// it is empty.
					if(searchStr!=null)
					{
						root.appendChild(filterXML);
					}
				}

				Element sortOrder = new Element("SortOrder");
				// A batching type of 2 requests descending order; every other value requests
				// ascending order.
				sortOrder.appendChild((batchingType == 2 ? "D" : "A"));
			
				Element orderBy = new Element("OrderBy");
				orderBy.appendChild("1");
						
				Element noofRecordsToFetch = new Element("NoOfRecordsToFetch");
				noofRecordsToFetch.appendChild(m_objGeneralData.getNoOfRecordToFetch());
						
							
				
				// Any SortOrder, OrderBy or NoOfRecordsToFetch already present under root is
				// removed first, so each element appears exactly once.
				Element parentSortOrder = root.getFirstChildElement("SortOrder");
				if(parentSortOrder != null){
					root.removeChild(parentSortOrder);
				}
	
				root.appendChild(sortOrder);
						
				Element parentOrderBy = root.getFirstChildElement("OrderBy");
				if(parentOrderBy != null){
					root.removeChild(parentOrderBy);
				}
	
				root.appendChild(orderBy);
						
				Element parentRecordsToFetch = root.getFirstChildElement("NoOfRecordsToFetch");
				if(parentRecordsToFetch != null){
					root.removeChild(parentRecordsToFetch);
				}
				
				root.appendChild(noofRecordsToFetch);
						
				// Batching type 0 sends no LastValue. Type 1 continues from the current maximum
				// insertion order id, and other types continue from the current minimum.
				if (batchingType != 0) {
					Element lastValue = new Element("LastValue");
					lastValue.appendChild((batchingType == 1 ? (String.valueOf(getiCurrentMaxInsertionOrderId())):(String.valueOf(getiCurrentMinInsertionOrderId()))));
					
					
					Element parentLastValue = root.getFirstChildElement("LastValue");
					if(parentLastValue != null){
						root.removeChild(parentLastValue);
					}
					root.appendChild(lastValue);
				}
				
						
				// The column attributes come from the map in entry 0 of the table's attribute
				// list. Each column attribute is added under root with the fetch count.
				WiAttribHashMap wiAttribMap = (WiAttribHashMap)((ArrayList)obj_eTableModal.getM_wiAttribute().getAttribValue()).get(0);
				Set attribNameSet = wiAttribMap.keySet();
				Iterator attributeIterator = attribNameSet.iterator();
				while(attributeIterator.hasNext())
				{
					String key = (String)attributeIterator.next(); 
					WorkdeskAttribute attribute = (WorkdeskAttribute)wiAttribMap.get(key);
					appendComplexChildInformation(root, attribute, "A", "1", m_objGeneralData.getNoOfRecordToFetch(), "0");
				}	
				
		
				
				String inputXMLString = IFormUtility.genFetchWorkItemAttributeXML(valueArray[0],batchReq,parent.toXML(), m_objGeneralData);
				
				String outputXML = IFormCallBroker.execute(inputXMLString, m_objGeneralData.getM_strJTSIP(), Integer
						.parseInt(m_objGeneralData.getM_strJTSPORT())); 
			
			IFormXMLParser xmlparser = new IFormXMLParser();
			xmlparser.SetInputXML(outputXML);
			// The response is parsed only when MainCode is "0". The last flag passed on is false
			// only when the batching type is 2.
			if("0".equals(xmlparser.GetValueOf("MainCode"))){
				parseAttributeXML(objFormSession, "<Attributes>"+xmlparser.GetValueOf("Attributes")+"</Attributes>", (batchingType != 2), model, viewer);
			}else{
				NGUtil.writeConsoleLog(m_objGeneralData.getM_strEngineName(), "IFormViewer", "Exception in method ETableControl:genAttributeXml()..." + outputXML);
			}
		}  catch (Exception e) {
			NGUtil.writeErrorLog(m_objGeneralData.getM_strEngineName(), "IFormViewer", "Exception in method ETableControl:genAttributeXml()..." + e.getMessage(), e);
		}

	}
	
}
