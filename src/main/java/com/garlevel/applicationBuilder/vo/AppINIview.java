/*
 * Serializable carrier of an int id and a list of string-to-string maps; the accessors read and
 * replace both fields directly, without copying or checking them.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AppINIview implements  Serializable{
	private int id;
	private ArrayList<Map<String,String>> content;
	public int getId() {
		return id;
	}
	public ArrayList<Map<String, String>> getContent() {
		return content;
	}
	public void setContent(ArrayList<Map<String, String>> content) {
		this.content = content;
	}
	public void setId(int id) {
		this.id = id;
	} 

}
