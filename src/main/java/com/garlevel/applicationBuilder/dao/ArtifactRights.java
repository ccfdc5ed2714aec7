/*
 * Holds two maps from integer ids to strings. The class is neither annotated nor an entity, so it
 * is never mapped to a table on its own.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;
import java.util.HashMap;

public class ArtifactRights implements Serializable 
{
	/**
	 * Both maps start empty, so a new instance returns empty maps rather than null until a setter
	 * replaces one.
	 */
	private HashMap<Integer, String> appIds=new HashMap<Integer, String>();
	private HashMap<Integer, String> appRights=new HashMap<Integer, String>();

	/**
	 * Returns the live map, so a caller's puts change this object's state.
	 */
	public  HashMap<Integer, String> getAppIds() {
		return appIds;
	}

	public void setAppIds( HashMap<Integer, String> appIds) {
		this.appIds = appIds;
	}

	public HashMap<Integer, String> getAppRights() {
		return appRights;
	}

	public void setAppRights(HashMap<Integer, String> appRights) {
		this.appRights = appRights;
	}
	
}
