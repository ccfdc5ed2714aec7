/*
 * Maps one row of ApplicationProcessMapTable as fifteen plain columns: its own id, ids for an
 * application, process definition, process variable, variable field, external object, document and
 * queue, and several names plus a mappingType string. No relationship annotations are used, and
 * the application is referenced only by its int id. Rows are built with the full constructor or
 * loaded by JPA through the empty one.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity @Table(name = "ApplicationProcessMapTable")
public class ApplicationProcess implements Serializable {

	/**
	 * The key field is named id in Java but ApplicationProcessMapId in the table; it is not
	 * generated, so callers must assign it.
	 */
	@Id
	@Column(name = "ApplicationProcessMapId")	
	private int id;
	
	/**
	 * This is a plain int rather than an association, so no JPA cascade from Application reaches
	 * these rows; removing an application through JPA leaves them in place.
	 */
	@Column(name = "ApplicationId")	
	private int applicationId;
	
	@Column(name = "Processdefid")
	private int processdefid;
	
	@Column(name = "TableName")
	private String tableName;
	
	@Column(name = "ProcessVarName")
	private String processVarName;
	
	@Column(name = "ProcessVarId")
	private int processVarId;
	
	@Column(name = "ProcessVarFieldId")
	private int processVarFieldId;
	
	/**
	 * The ids here and below are primitive ints, so one that is never set is written as 0 rather
	 * than NULL.
	 */
	@Column(name = "ExtObjId")
	private int extObjId;
	
	@Column(name = "ColumnName")
	private String columnName;
	
	@Column(name = "ProcessName")
	private String processName;
	
	@Column(name = "DoctypeName")
	private String doctypeName;
	
	@Column(name = "DocId")
	private int docId;
	
	@Column(name = "QueueId")
	private int queueId;
	
	@Column(name = "QueueName")
	private String queueName;
	
	/**
	 * Free text with no constraint, so any value, including null, is accepted.
	 */
	@Column(name = "MappingType")
	private String mappingType;
	
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

	public int getProcessdefid() {
		return processdefid;
	}

	public void setProcessdefid(int processdefid) {
		this.processdefid = processdefid;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getProcessVarName() {
		return processVarName;
	}

	public void setProcessVarName(String processVarName) {
		this.processVarName = processVarName;
	}

	public int getProcessVarId() {
		return processVarId;
	}

	public void setProcessVarId(int processVarId) {
		this.processVarId = processVarId;
	}

	public int getProcessVarFieldId() {
		return processVarFieldId;
	}

	public void setProcessVarFieldId(int processVarFieldId) {
		this.processVarFieldId = processVarFieldId;
	}

	public int getExtObjId() {
		return extObjId;
	}

	public void setExtObjId(int extObjId) {
		this.extObjId = extObjId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getDoctypeName() {
		return doctypeName;
	}

	public void setDoctypeName(String doctypeName) {
		this.doctypeName = doctypeName;
	}

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public int getQueueId() {
		return queueId;
	}

	public void setQueueId(int queueId) {
		this.queueId = queueId;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getMappingType() {
		return mappingType;
	}

	public void setMappingType(String  mappingType) {
		this.mappingType = mappingType;
	}
	
	/**
	 * Parameters follow the field order exactly, and several ints sit next to each other (id,
	 * applicationId, processdefid; processVarId, processVarFieldId, extObjId; docId, queueId). A
	 * swapped pair therefore compiles and stores the wrong ids. Values are stored without checks.
	 */
	public ApplicationProcess(int id, int applicationId, int processdefid,
			String tableName, String processVarName, int processVarId,
			int processVarFieldId, int extObjId, String columnName,
			String processName, String doctypeName, int docId, int queueId,
			String queueName, String mappingType) {
		
		this.id=id;
		this.applicationId=applicationId;
		this.processdefid=processdefid;
		this.tableName=tableName;
		this.processVarName=processVarName;
		this.processVarId=processVarId;
		this.processVarFieldId=processVarFieldId;
		this.extObjId=extObjId;
		this.columnName=columnName;
		this.processName=processName;
		this.doctypeName=doctypeName;
		this.docId=docId;
		this.queueId=queueId;
		this.queueName=queueName;
		this.mappingType=mappingType;

	}
	
	/**
	 * JPA needs this to create instances when reading rows; every field starts at 0 or null.
	 */
	public ApplicationProcess() {
		
	}

}
