/*
 * Models a toggle control whose constructor sets its type, labels and title, and whose JSON
 * parsing adds a custom id from the style object and events from the event object to what the base
 * parser reads.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.designer.bean.IFormDesigner;

import java.io.Serializable;

import org.json.simple.JSONObject;

public class EToggleControl extends EControl implements Serializable {


	public EToggleControl() {
		super.setM_strControlType("toggle");
		super.setM_strControlLabel("Toggle");
		super.setM_strControlTypeLabel("Toggle");
		super.setM_strTitle("TOGGLE");

		this.fillDefaultStyle();
	}

	private IInputFormStyle getGlobalStyle() {
		IFormDesigner m_objDesigner = null;
		return null;
	}

	// set style default values here
	private void fillDefaultStyle() {

	}

	@Override
	public void parseControlElement(JSONObject frame) {
		super.parseControlElement(frame);

		// A style object without CustomId sets the custom id to empty, while no style object at
		// all keeps the current value.
		if (frame.get("style") != null) {
			JSONObject jsonStyle = (JSONObject) frame.get("style");
			if (jsonStyle.get("CustomId") != null)
				getM_objControlStyle().setM_strCustomControlId(String.valueOf(jsonStyle.get("CustomId")));
			else
				getM_objControlStyle().setM_strCustomControlId("");
		}
		if (frame.get("event") != null) {
			JSONObject jsonEvent = (JSONObject) frame.get("event");
			parseEventJson(jsonEvent, (EControl) this);
		}

	}

}
