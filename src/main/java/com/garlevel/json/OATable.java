/*
 * Holds a result table as column headers and rows of strings, plus an outPut list of arbitrary
 * objects that is public as well as reachable through its getter and setter.
 */
package com.garlevel.json;

import java.util.ArrayList;
import java.util.List;

public class OATable {

	private ArrayList<OAColumnHeaders> columnHeader;
	private List<List<String>> tableRecord;
	public List<Object> outPut;

	public ArrayList<OAColumnHeaders> getColumnHeader() {
		return columnHeader;
	}


	public void setColumnHeader(ArrayList<OAColumnHeaders> columnHeader) {
		if (this.columnHeader == null)
			this.columnHeader = new ArrayList<>();
		this.columnHeader = columnHeader;
	}

	public List<List<String>> getTableRecord() {
		return tableRecord;
	}


	public void setTableRecord(List<List<String>> tableRecord) {
		this.tableRecord = tableRecord;
	}

	public List<Object> getOutPut() {
		return outPut;
	}

	public void setOutPut(List<Object> outPut) {
		this.outPut = outPut;
	}


}
