package com.garlevel.json;

import java.util.Collection;

/**
 * The application's own JSON array, an org.json.simple JSONArray (see JSONObject).
 */
public class JSONArray extends org.json.simple.JSONArray {

	private static final long serialVersionUID = 1L;

	/**
	 * JSONParser builds every parsed array through this constructor.
	 */
	public JSONArray() {
		super();
	}

	public JSONArray(Collection c) {
		super(c);
	}

}
