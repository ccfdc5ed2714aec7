/*
 * Holds autocomplete settings for a form control: the query text, whether results are cached,
 * whether matching uses like-search, and a key count kept as a string.
 */
package com.garlevel.iforms.controls;

import java.io.Serializable;

public class AutoComplete implements Serializable {

	private String query = "";
	private boolean isCache = false;
	private boolean likeSearch = false;
	/**
	 * Kept as text, defaulting to "0", and passed back unchanged by the getter.
	 */
	private String keyCount = "0";

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public boolean isCache() {
		return isCache;
	}

	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	public boolean isLikeSearch() {
		return likeSearch;
	}

	public void setLikeSearch(boolean likeSearch) {
		this.likeSearch = likeSearch;
	}

	public String getKeyCount() {
		return keyCount;
	}

	public void setKeyCount(String keyCount) {
		this.keyCount = keyCount;
	}

}
