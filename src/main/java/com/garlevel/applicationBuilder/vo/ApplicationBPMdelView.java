package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Request body of /applicationprocess/deleteids/: the ApplicationProcessMapId values to delete.
 */
public class ApplicationBPMdelView implements Serializable {

	/**
	 * Stays null when the body has no idList; no empty-list default is set here.
	 */
	private List<Integer> idList;

	public List<Integer> getIdList() {
		return idList;
	}

	public void setIdList(List<Integer> idList) {
		this.idList = idList;
	}
}
