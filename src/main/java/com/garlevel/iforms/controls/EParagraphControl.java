/*
 * Defines a paragraph form control that starts with paragraph type, caption, type label and title.
 * The only behaviour it adds is JSON parsing of the custom id; everything else comes from the
 * inherited control.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.designer.bean.IFormDesigner;

import java.io.Serializable;

import org.json.simple.JSONObject;

public class EParagraphControl extends EControl implements Serializable{

	public EParagraphControl() {
		super.setM_strControlType("paragraph");
		super.setM_strControlLabel("Paragraph");
		super.setM_strControlTypeLabel("Paragraph");
		super.setM_strTitle("PARAGRAPH");
		fillDefaultStyle();
	}
		
	private IInputFormStyle getGlobalStyle() {

		IFormDesigner m_objDesigner = null;
		return null;
	}

	private void fillDefaultStyle() {
				
	}

	/**
	 * CustomId from the style object is stored as a string, or an empty string when missing.
	 * Without a style object, the current id is kept.
	 */
	@Override
	public void parseControlElement(JSONObject frameObject) {
		super.parseControlElement(frameObject);
		if (frameObject.get("style") != null) {
			JSONObject frameStyle = (JSONObject) frameObject.get("style");
			if (frameStyle.get("CustomId") != null) {
				getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
			} else {
				getM_objControlStyle().setM_strCustomControlId("");
			}
		}
	}
}
