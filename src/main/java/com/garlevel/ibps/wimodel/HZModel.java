package com.garlevel.ibps.wimodel;

import java.io.Serializable;

/**
 * One entry of the in-memory session store, sent and received as JSON {"key": ..., "value": ...}.
 */
public class HZModel implements Serializable {

	private String key;
	/**
	 * Holds any JSON value. When a null value is written, an empty string is sent in its place.
	 */
	private Object value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
