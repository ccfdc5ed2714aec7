package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Request body listing category ids; an empty list means all categories.
 */
public class CategoryId implements Serializable {

	private List<Integer> id;

	public List<Integer> getId() {
		return id;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through.
	 */
	public void setId(List<Integer> id) {
		this.id = id;
	}
}
