/*
 * Holds the details of one fragment or form reached from the menu: its id, name, associated queue
 * variable, project id and a list of queue names. It is a serializable value holder whose setters
 * store what they are given and whose getters return it.
 */
package com.garlevel.iforms.nav;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This is the class to define the details of fragment or form down the menu.
 */
public class IFormFragInfo implements Serializable {

	/**
	 * The string fields start as empty strings, so their getters return "" rather than null until
	 * a setter is passed null.
	 */
	private String m_strFragId = "";
	private String m_strFragname = "";
	private String m_strAssociatedQueueVar = "";
	private String m_strProjectID = "";
	private ArrayList<String> queueList = new ArrayList<String>();

	public ArrayList<String> getQueueList() {
		// Returns the held list itself, so a caller's changes show up in this object.
		return queueList;
	}

	public void setQueueList(ArrayList<String> queueList) {
		this.queueList = queueList;
	}

	public String getM_strFragId() {
		return m_strFragId;
	}
	public void setM_strFragId(String m_strFragId) {
		this.m_strFragId = m_strFragId;
	}
	public String getM_strFragname() {
		return m_strFragname;
	}
	public void setM_strFragname(String m_strFragname) {
		this.m_strFragname = m_strFragname;
	}
	public String getM_strAssociatedQueueVar() {
		return m_strAssociatedQueueVar;
	}
	public void setM_strAssociatedQueueVar(String m_strAssociatedQueueVar) {
		this.m_strAssociatedQueueVar = m_strAssociatedQueueVar;
	}
	public String getM_strProjectID() {
		return m_strProjectID;
	}
	public void setM_strProjectID(String m_strProjectID) {
		this.m_strProjectID = m_strProjectID;
	}
	
}
