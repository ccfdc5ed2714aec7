/*
 * Holds workdesk state as Lombok properties: two id strings, general data, task info, task
 * templates, the work item bean and a form. The attribute map and the variable id map have
 * explicit getters that create empty maps on first call, so those getters never return null. Other
 * fields stay null until they are set.
 */
package com.garlevel.webclientcodebase.model;

import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.webclientcodebase.model.wfobjects.WFForm;
import com.garlevel.webclientcodebase.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;
import com.garlevel.wfdesktop.baseclasses.WDTaskTemplateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import lombok.Getter;
import lombok.Setter;

public class WorkdeskModel implements Serializable {

	/**
	 * Only a setter is generated here; the explicit getter below creates the map on first use.
	 */
	@Setter
	private WiAttribHashMap attributeMap;

	@Setter
	private LinkedHashMap variableIdMap;

	@Getter
	@Setter
	private String m_strProcessDedId = "";

	@Getter
	@Setter
	private String m_strWorkitemId = "";

	@Getter
	@Setter
	private WDGeneralData m_objGeneralData = null;

	@Getter
	@Setter
	private boolean m_bDefaultNGForm = false;

	@Getter
	@Setter
	private WDTaskInfo m_objTaskInfo;

	@Getter
	@Setter
	private WorkItemBean workitem;

	@Getter
	@Setter
	private ArrayList<WDTaskTemplateInfo> m_arrTaskTemplateInfo;

	@Getter
	@Setter
	private WFForm wfForm;

	/**
	 * Creates the form eagerly, so getWfForm returns an object unless setWfForm later replaces it
	 * with null.
	 */
	public WorkdeskModel() {
		this.wfForm = new WFForm();
	}

	public WiAttribHashMap getAttributeMap() {
		if (attributeMap == null) {
			attributeMap = new WiAttribHashMap();
		}
		return attributeMap;
	}

	public LinkedHashMap getVariableIdMap() {
		if (variableIdMap == null) {
			variableIdMap = new LinkedHashMap<>();
		}
		return variableIdMap;
	}

}
