/*
 * Renders an embedded page as a labelled iframe and saves and loads its source URL, size and
 * visibility. The stored IframeHeight sizes both the wrapper div and the iframe, and the Visible
 * flag toggles display on both. appendControlElement writes Property and Style children that
 * parseControlElement(Element) reads back. The JSON parser adds only the custom id.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONObject;

public class EMapControl extends EControl implements Serializable {

	
	public EMapControl() {
		super.setM_strControlType("map");
		super.setM_strControlLabel("map");
		super.setM_strControlTypeLabel("map");
		
	}

	
	/**
	 * The wrapper div's height unit depends on the form's mobile mode: ios gives px and anything
	 * else gives %, while the iframe height is always px. For example, a height of 400 outside ios
	 * gives a 400% div and a 400px iframe. Visible is compared to true ignoring case; any other
	 * value, including null, hides both elements.
	 */
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel){
		StringBuilder sb = new StringBuilder();
		sb.append("<div style=\"height:")
				.append(IFormUtility.escapeStringforHTML(String.valueOf(this.getM_objControlStyle().getM_strIframeHeight())))
				.append("ios".equalsIgnoreCase(objFormDef.getM_strMobileMode()) ? "px" : "%")
				.append(";display:" + ("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strVisible()) ? "block"
						: "none"))
				.append(";-webkit-overflow-scrolling: touch;overflow: auto\" class=\"form-group\">");
		String controlName = UUID.randomUUID().toString().substring(0, 8);
		sb.append("<label class=\"control-label labelStyle\">")
				.append(IFormUtility.escapeStringforHTML(String.valueOf(getM_strControlLabel())))
				.append("</label>");
		sb.append("<iframe class=\"embed-responsive-item\" src=\"")
		.append(IFormUtility.escapeStringforHTML(String.valueOf(this.getM_objControlStyle()
				.getM_strSourceUrl())))
		.append("\" width=\"")
				.append("100%\" height=\"")
				.append(IFormUtility.escapeStringforHTML(String.valueOf(this.getM_objControlStyle()
				.getM_strIframeHeight())))
				.append("px\" style=\"")
						.append("border-style:ridge;display:")
						.append("true".equalsIgnoreCase(this
						.getM_objControlStyle().getM_strVisible()) ? "inline" : "none")
						.append("\"></iframe>");
		sb.append("</div>");
		return sb;
	}
	
	
	/**
	 * Reports iframe, not the map type the constructor sets.
	 */
	@Override
	public String getControlType() {
		return "iframe";
	}

	/**
	 * Property is appended before Style. Style carries only Visible, which is always written
	 * through String.valueOf.
	 */
	@Override
	public void appendControlElement(Element parent) {
		Element control = new Element("Control");
		super.appendControlElement(control);
		//<Property SourceUrl="" IframeWidth="" IframeHeight="" />
		
		Element p = new Element("Property");
		// Property values are written as stored and unset ones are omitted; the width is saved
		// but rendering always uses 100%.
		if (this.getM_objControlStyle().getM_strSourceUrl() != null)
		p.addAttribute(new Attribute(
				"SourceUrl", this
						.getM_objControlStyle().getM_strSourceUrl()));
		if (this.getM_objControlStyle().getM_strIframeWidth() != null)
		p.addAttribute(new Attribute(
				"IframeWidth", this
						.getM_objControlStyle().getM_strIframeWidth()));
		if (this.getM_objControlStyle().getM_strIframeHeight() != null)
		p.addAttribute(new Attribute(
				"IframeHeight", this
						.getM_objControlStyle().getM_strIframeHeight()));
		
		
		Element style = new Element("Style");
		style.addAttribute(new Attribute("Visible", String.valueOf(this
				.getM_objControlStyle().getM_strVisible())));
			
		control.appendChild(p);
		control.appendChild(style);
		parent.appendChild(control);

	}

	/**
	 * Needs both Property and Style children. Each absent attribute sets its field to null,
	 * replacing any earlier value.
	 */
	@Override
	public void parseControlElement(Element e) {
		super.parseControlElement(e);
	
		Element p = e.getFirstChildElement("Property");
		
		this.getM_objControlStyle().setM_strSourceUrl(
				p.getAttributeValue("SourceUrl"));
		this.getM_objControlStyle().setM_strIframeWidth(
				p.getAttributeValue("IframeWidth"));
		this.getM_objControlStyle().setM_strIframeHeight(
				p.getAttributeValue("IframeHeight"));
		Element style = e.getFirstChildElement("Style");
		this.getM_objControlStyle().setM_strVisible(style.getAttributeValue("Visible"));
}
	
	/**
	 * CustomId from the style object is stored as a string, or an empty string when absent.
	 * Without a style object, the custom id is untouched.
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
