/*
 * Holds three collections: selected tables, selected child tables and a map of entities keyed by
 * string. The constructor starts all three empty. Getters return the live collections, so changes
 * made by callers show here, and setters replace a collection outright, including with null.
 */
package com.garlevel.iforms.integration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MDMPlugin implements Serializable{
	
	private ArrayList<DataObjectInterface> selectedTables; 
	private ArrayList<DataObjectInterface> selectedChildTables;
	private Map<String, DataObjectInterface> m_objEntitySet;

	public MDMPlugin() {
		selectedTables = new ArrayList<>();
		selectedChildTables = new ArrayList<>();
		m_objEntitySet = new HashMap<>();
	}
	

	public ArrayList<DataObjectInterface> getSelectedChildTables() {
		return selectedChildTables;
	}

	public void setSelectedChildTables(ArrayList<DataObjectInterface> selectedChildTables) {
		this.selectedChildTables = selectedChildTables;
	}


	public Map<String, DataObjectInterface> getM_objEntitySet() {
		return m_objEntitySet;
	}


	public void setM_objEntitySet(Map<String, DataObjectInterface> m_objEntitySet) {
		this.m_objEntitySet = m_objEntitySet;
	}


	public ArrayList<DataObjectInterface> getSelectedTables() {
		return selectedTables;
	}


	public void setSelectedTables(ArrayList<DataObjectInterface> selectedTables) {
		this.selectedTables = selectedTables;
	}

}
