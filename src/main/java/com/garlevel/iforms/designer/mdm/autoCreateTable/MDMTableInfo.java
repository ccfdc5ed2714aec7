/*
 * Holds one parent table and its child tables keyed by string. The constructor starts the child
 * map empty, and the getter hands back that same map, so callers add children to it directly.
 */
package com.garlevel.iforms.designer.mdm.autoCreateTable;

import java.util.HashMap;

public class MDMTableInfo {
	private TableBase parentTable;
	private HashMap<String,TableBase> mapOfChild;
	
	public MDMTableInfo() {
		mapOfChild = new HashMap<String, TableBase>();
	}
	
	public TableBase getParentTable() {
		return parentTable;
	}
	
	public void setParentTable(TableBase parentTable) {
		this.parentTable = parentTable;
	}
	
	public HashMap<String, TableBase> getMapOfChild() {
		return mapOfChild;
	}
	
	public void setMapOfChild(HashMap<String, TableBase> mapOfChild) {
		this.mapOfChild = mapOfChild;
	}
}
