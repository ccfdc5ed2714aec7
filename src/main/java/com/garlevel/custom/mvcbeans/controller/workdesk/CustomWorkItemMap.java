/*
 * Serializable holder of one insertion-ordered work-item map, created empty on first get when
 * unset, so the getter never returns null.
 */
package com.garlevel.custom.mvcbeans.controller.workdesk;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class CustomWorkItemMap  implements Serializable{
	
	private LinkedHashMap workItems;

	public LinkedHashMap getWorkItems() {
		if(null == workItems)
		workItems = new LinkedHashMap();
		return workItems;
	}

	public void setWorkItems(LinkedHashMap workItems) {
		this.workItems = workItems;
	}

}
