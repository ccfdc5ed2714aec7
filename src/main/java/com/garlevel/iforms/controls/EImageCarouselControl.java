/*
 * Defines an image carousel control that sets its type, label and title names when constructed,
 * and, beyond the base JSON parsing, reads only an optional custom id from the style object.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.designer.bean.IFormDesigner;

import java.io.Serializable;

import org.json.simple.JSONObject;

public class EImageCarouselControl extends EControl implements Serializable {

	public EImageCarouselControl() {

		super.setM_strControlType("imagecarousel");
		super.setM_strControlLabel("ImageCarousel");
		super.setM_strControlTypeLabel("ImageCarousel");
		super.setM_strTitle("IMAGECAROUSEL");

		fillDefaultStyle();
	}

	private IInputFormStyle getGlobalStyle() {
		IFormDesigner m_objDesigner = null;
		return null;

	}

	private void fillDefaultStyle() {
	}

	@Override
	public void parseControlElement(JSONObject frameObject) {
		super.parseControlElement(frameObject);

		// With no style object the custom id is left as it was; with a style object but no
		// CustomId it becomes "".
		if (frameObject.get("style") != null) {
			JSONObject frameStyle = (JSONObject) frameObject.get("style");
			if (frameStyle.get("CustomId") != null)
				getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
			else
				getM_objControlStyle().setM_strCustomControlId("");
		}
	}

}
