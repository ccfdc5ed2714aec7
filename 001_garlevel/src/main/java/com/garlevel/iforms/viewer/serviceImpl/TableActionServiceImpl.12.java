package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.service.TableActionService;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.simple.JSONObject;
import org.springframework.expression.ParseException;
import org.springframework.stereotype.Service;

// This file shows one part of the TableActionServiceImpl class. This part holds the
// table download logic: it reads a table control's column headers and row values
// from the session, and writes them out as an Excel workbook with optional totals.
@Service
public class TableActionServiceImpl implements TableActionService, Serializable{
	
	
	@Override
	public void downloadTableData(String strwdModelKey, String strgeneralDataKey, String controlId,
			HttpServletRequest request, HttpSession session, HttpServletResponse response) throws ParseException {
		JSONObject jsonObject = new JSONObject();
		ArrayList<String> ListOfStr = new ArrayList<String>();
		ArrayList<ArrayList<String>> ListOfListString=new ArrayList<>();
		
		try {
			EControl objControl = new EControl();
			WorkdeskModel wdmodel = null;
			wdmodel = (WorkdeskModel) request.getSession().getAttribute(strwdModelKey);
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(strgeneralDataKey);
			IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			boolean isShowGridComboLabel = IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel") == null || !"Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel")) ? false : true;
			boolean isMobileMode = false;
			IFormUtility.escapeHtml4(controlId);
			objControl = (EControl) IFormUtility.getFormField(controlId, formviewer);			
			JSONObject obj = new JSONObject();
			ETableControl objTable = (ETableControl) objControl;
			WorkdeskAttribute wiAttr = (WorkdeskAttribute) IFormUtility.getControlModelAttribute(objControl, wdmodel, request);
			if(objTable.getObj_eTableModal().getM_arrColumnInfo().size()>0) {
				for (int tabcell = 0; tabcell < objTable.getObj_eTableModal().getM_arrColumnInfo().size(); tabcell++) {
					String columnName=((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(tabcell)).getM_strColumnName();
					
					ListOfStr.add(columnName);
				}
			}
			String format1= "yyyy-MM-dd HH:mm:ss";
			String format2= "yyyy-MM-dd";
			// The header row is always added first, even when there are no columns or no
			// attribute. Both populateData loops depend on row 0 being the headers.
			ListOfListString.add(ListOfStr);
			// Each row needs a new list because the previous one is kept inside ListOfListString.
			ListOfStr=new ArrayList<>();
			if (wiAttr != null) {
				// The data class name "a.b.c" becomes "a-b-c". Attribute keys are this prefix plus
				// "-" and the column's mapped field.
				String[]	valueArray = objTable.getM_strDataClassName().toString().split("\\.");
				String dataClassName="";
				for(int i=0;i<valueArray.length;i++) {
					if(i==0) {
						dataClassName+=valueArray[i];
					}else {
						dataClassName+="-"+valueArray[i];
					}
				}
				ArrayList<WiAttribHashMap> attribList = (ArrayList<WiAttribHashMap>) wiAttr.getAttribValue();
				int i=1;
					// The loop starts at index 1, so the first entry of the attribute list never
					// becomes an exported row.
					for (i=1;i<attribList.size();i++) {
						WiAttribHashMap attribMap = attribList.get(i);
						for (int tabcell = 0; tabcell < objTable.getObj_eTableModal().getM_arrColumnInfo().size(); tabcell++) {
							WorkdeskAttribute attribute = null;
							
							// When the table is not in advanced modal mode, the list-view lookup
							// is tried first. The prefixed key is only a fallback.
							if (objTable.isM_bAdvancedModal()==false) {
								attribute = IFormUtility.getAdvancedListViewColumnAttribute(objTable, tabcell, attribMap);
								if (attribute == null) {
									attribute = (WorkdeskAttribute) attribMap.get(dataClassName+"-"+((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(tabcell)).getM_strMappedField());
								}
							}else {
								attribute = (WorkdeskAttribute) attribMap.get(dataClassName+"-"+((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(tabcell)).getM_strMappedField());								
							}
							
							if (attribute == null) {
								ListOfStr.add("");
							} else {
							
							String type = attribute.getVarType();
							// Type "8" values are read as "yyyy-MM-dd HH:mm:ss" and written as
							// "dd/MM/yyyy HH:mm:ss", so "2020-01-31 10:05:00" becomes "31/01/2020
							// 10:05:00". A value that fails to parse gives "".
							if (type.equalsIgnoreCase("8")) {
								try {
									Date datee = new SimpleDateFormat(format1, Locale.ENGLISH).parse(attribute.getORGValue());
									DateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
									String datee1= dt.format(datee);
									ListOfStr.add(datee1.toString());
								} catch (Exception ex) {
									ListOfStr.add("");
								}
							}else if(type.equalsIgnoreCase("15")) {
								try {
									Date datee = new SimpleDateFormat(format2, Locale.ENGLISH).parse(attribute.getORGValue());
									DateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
									String datee1= dt.format(datee);
									ListOfStr.add(datee1.toString());
								} catch (Exception ex) {
									ListOfStr.add("");
								}
							}else {
								String rowCol = attribute.getValue();
								ListOfStr.add(rowCol);
							}
							}
							
			            }
						// A row is added after every column has been visited, so every data row
						// has one entry per column.
						ListOfListString.add(ListOfStr);
						ListOfStr=new ArrayList<>();			
						
					}
				}			
			String fileName = objTable.getControlId();
			boolean isTrue = objTable.getM_objControlStyle().isM_bShowTotal();
			boolean columnSpecificTrue = false;
			// A total row is written when the table-wide total flag is set or when any single
			// column asks for a total.
			if (objTable.getObj_eTableModal().getM_arrColumnInfo().size() > 0) {
				for (int i = 0; i < objTable.getObj_eTableModal().getM_arrColumnInfo().size(); i++) {
				    if (((ColumnInfo) objTable.getObj_eTableModal().getM_arrColumnInfo().get(i)).isM_bShowTotal()) {
				        columnSpecificTrue = true;
				        break; // Exit the loop once true is found
				    }
				}
			}

			populateData(response,fileName,ListOfListString,objTable,isTrue,columnSpecificTrue);
			
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog("", "InterfaceViewer", "Exception in downloadTableData tableActionServiceImpl: downloadTableData()..."+ex.getMessage(), ex);
		}
	}
	public void populateData(HttpServletResponse response,String fileName,ArrayList<ArrayList<String>> ListOfListString,ETableControl objtable, boolean isTrue,boolean columnSpecificTrue) {
		try
		{
		ArrayList<ArrayList<String>> list=ListOfListString;
		response.setContentType("application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "inline; filename=" + fileName + ".xlsx");
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("Sheet 1");
		Iterator<ArrayList<String>> i = list.iterator();
		boolean hasList;
		int rownum = 0;
		// Cell 0 of the header and data rows is left empty, and values start at column 1.
		int cellnum = 1;
		hasList = i.hasNext();
		if (hasList) {
		for (; hasList;hasList =  i.hasNext()) {
		    List<String> templist = i.next();
		    Iterator<String> tempIterator = templist.iterator();
		    XSSFRow row = sheet.createRow(rownum++);
		    boolean hasNode;
		    cellnum=1;
		    for (hasNode = tempIterator.hasNext();hasNode;hasNode = tempIterator.hasNext()) {
		        String temp = String.valueOf(tempIterator.next());
		        Cell cell = row.createCell(cellnum++);
		        cell.setCellValue(temp);
		    }
		}
		 ArrayList<ArrayList<String>> listt=ListOfListString;
		 ArrayList<Double> sumList=new ArrayList<>();
		 int colIndex; 
			if(objtable.getObj_eTableModal().getM_arrColumnInfo().size()>0) {
				for (colIndex =0;colIndex<objtable.getObj_eTableModal().getM_arrColumnInfo().size();colIndex++) {
				    // columnLetter is computed here but never used in the summing below.
				    String columnLetter = CellReference.convertNumToColString(colIndex); // Convert column index to letter
				    double sum = 0;
				    int rowIndex;
				    // Row 0 of the list holds the headers, so summing starts at list index 1. The
				    // loop runs size()-1 times, covering every data row.
				    for ( rowIndex = 0; rowIndex < ListOfListString.size() - 1; rowIndex++) {
				        List<String> rowList = listt.get(rowIndex+1); // Get each row list
				        // Each data row has one entry per column, with "" for an unmapped
				        // attribute or an unparsable date, so get(colIndex) stays in range.
				        String cellValue = rowList.get(colIndex); // Get the cell value in the specified column
				        // Parse the cell value to double and add it to the sum
				        try {
				            // An empty string or text value throws NumberFormatException and adds
				            // nothing. Parsed values are added as doubles, so a column holding
				            // "2", "abc" and "3.5" sums to 5.5.
				            sum += Double.parseDouble(cellValue);
				        } catch (NumberFormatException e) {
				            // Values that are not valid numbers are skipped
				        }
				    }
				    sumList.add(sum);
				}
			}
			if (isTrue==true || columnSpecificTrue==true) {
			    XSSFRow row = sheet.createRow(rownum++);
			    int cellIndex;
			    if((objtable.getObj_eTableModal().getM_arrColumnInfo().size()+1)>0) {
					for (cellIndex =0;cellIndex<objtable.getObj_eTableModal().getM_arrColumnInfo().size()+1;cellIndex++) {
						    
						    // The total row writes its label in column 0, and sums start at column
						    // 1. This matches the data rows, whose cells start at column 1.
						    Cell sumCell = row.createCell(cellIndex);
						    if(cellIndex==0) {
						    	sumCell.setCellValue("Total"); 
						    }else {
						    	// With the table-wide total flag set, every column reaches the
						    	// type check. Without it, only columns flagged for a total do.
						    	if(!(((ColumnInfo) objtable.getObj_eTableModal().getM_arrColumnInfo().get(cellIndex-1)).isM_bShowTotal()==true || isTrue==true)) {
						    		sumCell.setCellValue(""); 
						    	}else if(((ColumnInfo) objtable.getObj_eTableModal().getM_arrColumnInfo().get(cellIndex-1)).getM_strMappedFieldType().equalsIgnoreCase("Integer") || ((ColumnInfo) objtable.getObj_eTableModal().getM_arrColumnInfo().get(cellIndex-1)).getM_strMappedFieldType().equalsIgnoreCase("Float") || ((ColumnInfo) objtable.getObj_eTableModal().getM_arrColumnInfo().get(cellIndex-1)).getM_strMappedFieldType().equalsIgnoreCase("Long")){
						    		sumCell.setCellValue(sumList.get(cellIndex-1).doubleValue()); 	
						    	}else{
						    		sumCell.setCellValue(""); 
						    	}
						    }
						    
		    		}
			    }
			}
		}
			// The workbook is built fully in memory before the response stream is written.
			workbook.write(outStream);
			IOUtils.copyLarge(new ByteArrayInputStream(outStream.toByteArray()), response.getOutputStream());
			outStream.close();
		}catch(IOException e) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception", e);
		}
	}
	
}
