package com.garlevel.json;

import java.util.Map;

/**
 * The application's own JSON object. It is an org.json.simple JSONObject, so it can be put into or
 * assigned to org.json.simple structures, while signatures that name this type keep the two apart.
 */
public class JSONObject extends org.json.simple.JSONObject {

	private static final long serialVersionUID = 1L;

	/**
	 * JSONParser builds every parsed object through this constructor, so parsed objects have this
	 * type.
	 */
	public JSONObject() {
		super();
	}

	public JSONObject(Map map) {
		super(map);
	}

}
