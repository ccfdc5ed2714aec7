/*
 * Renders an empty layout cell as a div holding a single non-breaking space, and writes or reads
 * only its MergeSection style to and from the XML form definition.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;

import nu.xom.Attribute;
import nu.xom.Element;

public class EColumnSpaceControl extends EControl implements Serializable {
	public EColumnSpaceControl() {
		super.setM_strControlType("EmptyCell");
		super.setM_strControlLabel("EmptyCell");
		super.setM_strControlTypeLabel("EmptyCell");
		super.setM_strTitle("CS");
		
	}

	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession,
			WorkdeskModel objWorkdeskModel) {
		StringBuilder sb = new StringBuilder();
		String ctrlId = this.getM_strControlLabel();
		// The label doubles as the HTML id; only an empty label falls back to the control id, so
		// by default the id is "EmptyCell".
		if ("".equals(ctrlId)) {
			ctrlId = this.getM_strControlId();
		}
		sb.append("<div class=\"form-group iform-emptycell\" id=\"").append(ctrlId).append("\">");
		sb.append("<div class=\"row\">");
		sb.append("&nbsp;");
		sb.append("</div>");
		sb.append("</div>");
		return sb;
	}

	@Override
	public void appendControlElement(Element parent) {
		Element control = new Element("Control");
		super.appendControlElement(control);
		Element style = new Element("Style");
		
		// A null MergeSection is left out of the XML, and parsing then restores it as "1".
		if (getM_objControlStyle().getM_strMergeSection() != null)
			style.addAttribute(new Attribute("MergeSection", getM_objControlStyle().getM_strMergeSection())); 
		control.appendChild(style);
		parent.appendChild(control);
	}

	@Override
	public void parseControlElement(Element e) {
		super.parseControlElement(e);

		// The element must contain a Style child; without one the attribute lookup that follows
		// cannot run.
		Element style = e.getFirstChildElement("Style");
		if (style.getAttributeValue("MergeSection") != null) {
			this.getM_objControlStyle().setM_strMergeSection(style.getAttributeValue("MergeSection"));
		} else {
			this.getM_objControlStyle().setM_strMergeSection("1");
		}

	}

	@Override
	public String getControlType() {
		return "EmptyCell";
	}
}
