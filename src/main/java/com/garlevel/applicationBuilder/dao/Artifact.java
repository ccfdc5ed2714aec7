package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;

/**
 * One object (portal or survey) the user has rights on, as listed by ArtifactRightsController; also
 * the request body naming the artifact to check. Not a table row.
 */
public class Artifact implements Serializable {

	/**
	 * The id is a String here, so numeric ids of the listed objects travel as text.
	 */
	private String id;
	private String name;
	private String type;
	/**
	 * type and artifactType are separate fields; setting one does not fill the other.
	 */
	private String artifactType;
	private String applicationRights;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getArtifactType() {
		return artifactType;
	}

	public void setArtifactType(String artifactType) {
		this.artifactType = artifactType;
	}

	public String getApplicationRights() {
		return applicationRights;
	}

	public void setApplicationRights(String applicationRights) {
		this.applicationRights = applicationRights;
	}
}
