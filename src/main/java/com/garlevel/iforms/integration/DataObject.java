/*
 * Holds the metadata of one table as a node in a serializable tree: names, id, alias, primary key,
 * a mapped flag, a type code, a map from column name to a Boolean, and child DataObjects keyed by
 * string. Each node owns its own child map, so a whole hierarchy hangs off one root. The getters
 * hand back the live maps, so callers fill columns and children through them.
 */
package com.garlevel.iforms.integration;

import java.io.Serializable;
import java.util.HashMap;

public class DataObject   implements Serializable{

private String tableName;
private String tableId;
private String tableAliasName;
/**
 * Starts empty rather than null, so a caller can put children into the map returned by
 * getChildTables without first calling the setter.
 */
private HashMap<String,DataObject> childTables=new HashMap<String, DataObject>();
private boolean isMapped=false;
private String dataObjectType="M";//M : mapped with workitem data
//                                 nonM : non mapped with workitem data  
//                                 default : M

private String treeName="";
/**
 * treeName, primaryKey and DBTableName start as empty strings, while tableName, tableId and
 * tableAliasName stay null until they are set.
 */
private String primaryKey="";
private String DBTableName="";

public String getTreeName() {
	return treeName;
}

public void setTreeName(String treeName) {
	this.treeName = treeName;
}

/**
 * The pair isIsMapped/setIsMapped and the pair isMapped/setMapped read and write the same field,
 * so either pair sees changes made through the other.
 */
public boolean isIsMapped() {
	return isMapped;
}

public void setIsMapped(boolean isMapped) {
	this.isMapped = isMapped;
}

public String getDataObjectType() {
	return dataObjectType;
}
public void setDataObjectType(String dataObjectType) {
	this.dataObjectType = dataObjectType;
}


public boolean isMapped() {
	return isMapped;
}

public void setMapped(boolean isMapped) {
	this.isMapped = isMapped;
}

public String getTableName() {
	return tableName;
}

public void setTableName(String tableName) {
	this.tableName = tableName;
}

public String getTableId() {
	return tableId;
}

public void setTableId(String tableId) {
	this.tableId = tableId;
}

public String getTableAliasName() {
	return tableAliasName;
}

public void setTableAliasName(String tableAliasName) {
	this.tableAliasName = tableAliasName;
}

public HashMap<String ,DataObject> getChildTables() {
	return childTables;
}

public void setChildTables(HashMap<String ,DataObject> childTables) {
	this.childTables = childTables;
}


private HashMap< String, Boolean> columnMap=new HashMap< String, Boolean>();

public HashMap<String ,Boolean> getColumnMap() {
	return columnMap;
}

public void setColumnMap(HashMap<String ,Boolean> columnMap) {
	this.columnMap = columnMap;
}

public String getPrimaryKey() {
	return primaryKey;
}

public void setPrimaryKey(String primaryKey) {
	this.primaryKey = primaryKey;
}
public String getDBTableName() {
	return DBTableName;
}

public void setDBTableName(String dBTableName) {
	DBTableName = dBTableName;
}
}
