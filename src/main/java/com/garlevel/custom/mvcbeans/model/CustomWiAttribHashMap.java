/*
 * Linked map of attributes whose get, containsKey and String-keyed put all uppercase the key, so
 * lookups ignore case: put("amount", a) then get("Amount") finds a.
 */
package com.garlevel.custom.mvcbeans.model;

import com.garlevel.custom.mvcbeans.controller.workdesk.CustomWorkdeskAttribute;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class CustomWiAttribHashMap extends LinkedHashMap implements Serializable {
	@Override
	public Object get(Object key) {
		// String.valueOf turns a null key into "null", which is looked up as "NULL".
		String key1 = String.valueOf(key).toUpperCase();
		return super.get(key1);
	}
	@Override
	public boolean containsKey(Object key)
	{
		return (super.containsKey(String.valueOf(key).toUpperCase()));
	}
	public void put(String varName, CustomWorkdeskAttribute objWorkdeskAttributes) {
		String key1 = varName.toUpperCase();
		super.put(key1, objWorkdeskAttributes);
	}
}
