/*
 * Renders an empty row control as a div holding one line break per merge-section unit. The
 * merge-section count is saved to and loaded from a Style attribute in the control XML.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;

import nu.xom.Attribute;
import nu.xom.Element;

public class ERowSpaceControl extends EControl implements Serializable {
    public ERowSpaceControl(){
    	super.setM_strControlType("EmptyRow");
        super.setM_strControlLabel("EmptyRow");
        super.setM_strControlTypeLabel("EmptyRow");
        super.setM_strTitle("Empty Row");
    }
    
    @Override
    public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {
        StringBuilder sb = new StringBuilder();

        String ctrlId = getM_strControlLabel();
        // The control label serves as the div id, and an empty label falls back to the control id.
        if ("".equals(ctrlId)) {
            ctrlId = getM_strControlId();
        }
        sb.append("<div class=\"form-group iform-emptyrow\" id=\"").append(ctrlId).append("\">");
        
        // MergeSection must parse as an integer, or NumberFormatException escapes; 3 gives three
        // br tags, and 0 or a negative value gives none.
        int mergeSection=Integer.parseInt(getM_objControlStyle().getM_strMergeSection());
        
        for(int count=0;count<mergeSection;count++)
            sb.append("<br/>");
        
        sb.append("</div>");

        return sb;
    }

    @Override
    public void appendControlElement(Element parent) {
        Element control = new Element("Control");

        super.appendControlElement(control);

        Element style = new Element("Style");

        // The Style element is always appended, with a MergeSection attribute only when a value is
        // set.
        if (getM_objControlStyle().getM_strMergeSection() != null) {
            style.addAttribute(new Attribute("MergeSection", getM_objControlStyle().getM_strMergeSection()));
        }
        control.appendChild(style);

        parent.appendChild(control);
    }

    @Override
    public void parseControlElement(Element e) {

        super.parseControlElement(e);

        Element style = e.getFirstChildElement("Style");
        // A Style child is required; a missing MergeSection attribute defaults to 1, giving one
        // line break when rendered.
        if (style.getAttributeValue("MergeSection") != null) {
            getM_objControlStyle().setM_strMergeSection(style.getAttributeValue("MergeSection"));
        } else {
            //Default value
            getM_objControlStyle().setM_strMergeSection("1");
        }
    }

    @Override
    public String getControlType() {
        return "EmptyRow";
    }
}
