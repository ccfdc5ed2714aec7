/*
 * Embeds an external page in a form through an iframe inside a styled div, and moves its settings
 * to and from the XML and JSON form definitions. Rendering reads height, visibility, read-only
 * flag, custom id and source URL from the control style, and may take a localized label.
 * appendControlElement splits settings into Property and Style children, and
 * parseControlElement(Element) reads them back, filling defaults for optional attributes. The JSON
 * parser sets only the custom id and events on top of the base parsing.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONObject;

public class EIframeControl extends EControl implements Serializable {
	public EIframeControl() {
		super.setM_strControlType("iframe");
		super.setM_strControlLabel("Iframe");
		super.setM_strControlTypeLabel("Iframe");
		super.setM_strTitle("IFRAME");
	}

	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession,
			WorkdeskModel objWorkdeskModel) {
		StringBuilder sb = new StringBuilder();
		// The same height number gets a different unit: with height "400", the div is 400px in
		// "ios" mobile mode and 400% otherwise.
		sb.append("<div style=\"height:")
				.append(getM_objControlStyle().getM_strIframeHeight())
				.append("ios".equalsIgnoreCase(objFormDef.getM_strMobileMode()) ? "px" : "%")
				.append(";display:"
						+ ("true".equalsIgnoreCase(getM_objControlStyle().getM_strVisible())
								? "block" : "none")+";-webkit-overflow-scrolling: touch;overflow: auto\" class=\"form-group");
		if (getM_objControlStyle().getM_strReadOnlyStyle().equalsIgnoreCase("Y")) {
			sb.append(" readOnlySection ");
		}

		sb.append("\">");
		String fullScreenId = UUID.randomUUID().toString().substring(0, 8);
		String ctrlId = getM_strControlId();
		// A non-empty custom id replaces the generated control id for the localization key and
		// every HTML id below.
		if (!"".equals((getM_objControlStyle().getM_strCustomControlId()))) {
			ctrlId = getM_objControlStyle().getM_strCustomControlId();
		}
		String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId);
		// The label is overwritten only when a localized value exists, and the new label stays on
		// the control after rendering.
		if(localizedValue != null){
			setM_strControlLabel(localizedValue);
		}
		// The full-screen icon appears only when the INI setting is exactly "Y", compared
		// case-sensitively.
		boolean isFullScreenEnabled = IFormINIConfiguration.getM_hINIHashMap().get("EnableFullScreenOnIFrame") != null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("EnableFullScreenOnIFrame"));
		if(isFullScreenEnabled) {
			sb.append("<div id=\"fullScreenDiv_").append(ctrlId).append("\">").
			append("<span id=\"fullScreenImage_")
			.append(ctrlId).append("\"")
			.append("onclick=\"showFullScreen('")
			.append(ctrlId).append("')").append("\" style=\"cursor:pointer;\" class=\"glyphicon glyphicon-fullscreen\"></span>")
			.append("</div>");
		}
		sb.append("<label id=\"").append(ctrlId + "_label").append("\" class=\"control-label labelStyle\">")
				.append(getM_strControlLabel()).append("</label>");
		// The iframe's own height is always in pixels, whatever unit the outer div uses.
		sb.append("<iframe class=\"embed-responsive-item\" src=\"")
				.append(getM_objControlStyle().getM_strSourceUrl()).append("\" width=\"")
				.append("100%\" height=\"").append(getM_objControlStyle().getM_strIframeHeight())
				.append("px\" style=\"border:0px; ").append("display:").append(
						"true".equalsIgnoreCase(getM_objControlStyle().getM_strVisible()) ? "inline" : "none")
				.append("\" id=\"").append(ctrlId)
				.append("\" frameBorder=\"0\"></iframe>");
		sb.append("</div>");
		return sb;
	}

	@Override
	public String getControlType() {
		return "iframe";
	}

	@Override
	public void appendControlElement(Element parent) {
		Element control = new Element("Control");
		super.appendControlElement(control);

		Element property = new Element("Property");
		// SourceUrl, IframeWidth and IframeHeight are always written and read back unguarded, so
		// parsing takes them as given, null included.
		property.addAttribute(new Attribute("SourceUrl", getM_objControlStyle().getM_strSourceUrl()));
		property.addAttribute(
				new Attribute("IframeWidth", getM_objControlStyle().getM_strIframeWidth()));
		property.addAttribute(
				new Attribute("IframeHeight", getM_objControlStyle().getM_strIframeHeight()));
		Element style = new Element("Style");
		style.addAttribute(new Attribute("Visible", String.valueOf(getM_objControlStyle().getM_strVisible())));
		// Only the optional attributes are null-checked, so each one is written only when it has a
		// value.
		if (getM_objControlStyle().getM_strCustomControlId() != null)
			style.addAttribute(new Attribute("CustomId", getM_objControlStyle().getM_strCustomControlId()));

		if (getM_objControlStyle().getM_strGrouping() != null)
			property.addAttribute(new Attribute("Grouping", getM_objControlStyle().getM_strGrouping()));
		if (getM_objControlStyle().getM_strMergeSection() != null)
			property.addAttribute(new Attribute("MergeSection", getM_objControlStyle().getM_strMergeSection()));

		control.appendChild(property);
		control.appendChild(style);
		parent.appendChild(control);
	}

	@Override
	public void parseControlElement(Element e) {
		super.parseControlElement(e);

		Element property = e.getFirstChildElement("Property");
		getM_objControlStyle().setM_strSourceUrl(property.getAttributeValue("SourceUrl"));
		getM_objControlStyle().setM_strIframeWidth(property.getAttributeValue("IframeWidth"));
		getM_objControlStyle().setM_strIframeHeight(property.getAttributeValue("IframeHeight"));

		Element style = e.getFirstChildElement("Style");
		getM_objControlStyle().setM_strVisible(style.getAttributeValue("Visible"));
		// A missing CustomId becomes "", which makes rendering use the control id.
		if (style.getAttribute("CustomId") != null)
			getM_objControlStyle().setM_strCustomControlId(style.getAttributeValue("CustomId"));
		else
			getM_objControlStyle().setM_strCustomControlId("");

		// Missing Grouping and MergeSection both default to "1".
		if (property.getAttributeValue("Grouping") != null)
			getM_objControlStyle().setM_strGrouping(property.getAttributeValue("Grouping"));
		else
			getM_objControlStyle().setM_strGrouping("1");
		if (property.getAttributeValue("MergeSection") != null)
			getM_objControlStyle().setM_strMergeSection(property.getAttributeValue("MergeSection"));
		else
			getM_objControlStyle().setM_strMergeSection("1");
	}

	/**
	 * Takes the id from the element's ControlId attribute, trimmed, so that attribute must be
	 * present.
	 */
	public void updateControlID(Element ebl) {
		Element style = ebl.getFirstChildElement("Style");
		String s = ebl.getAttributeValue("ControlId").trim();

		setM_strControlId(s);
	}

	@Override
	public void parseControlElement(JSONObject frameObject) {
		super.parseControlElement(frameObject);

		// When the JSON has no style object, the custom id keeps its current value.
		if (frameObject.get("style") != null) {
			JSONObject frameStyle = (JSONObject) frameObject.get("style");
			if (frameStyle.get("CustomId") != null)
				getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
			else
				getM_objControlStyle().setM_strCustomControlId("");
		}

		// Event settings are handed to the base class parser together with this control.
		if (frameObject.get("event") != null) {
			JSONObject eventJson = (JSONObject) frameObject.get("event");
			this.parseEventJson(eventJson, this);
		}
	}

	

}
