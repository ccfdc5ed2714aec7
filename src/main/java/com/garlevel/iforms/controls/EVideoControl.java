/*
 * Describes a form control of type "video" and moves its settings between three forms: HTML for
 * display, an XML element for storage, and either XML or JSON when loading. getRenderBlock builds
 * the markup from the form's layout style and this control's label, and briefly writes any stored
 * image buffer to a temporary file. appendControlElement and parseControlElement(Element) are a
 * pair: the Priority, Style, Property and ImageBuffer children the first writes are the ones the
 * second reads back into the shared control style and options objects.
 */
package com.garlevel.iforms.controls;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.omni.jts.security.EncodeImage;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONObject;

public class EVideoControl extends EControl implements Serializable {
 
 
    /**
     * Sets the type, label and type label all to "video", so a new control shows "video" as its
     * label until another label is set.
     */
    public EVideoControl() {
        
        super.setM_strControlType("video");
        super.setM_strControlLabel("video");
        super.setM_strControlTypeLabel("video");
    }

    /**
     * Returns a fresh StringBuilder holding one form-group div, with a label and a video player
     * inside a row, and the Visible style taken from EControlHelper.
     */
    @Override
    public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {
        
        StringBuilder sb = new StringBuilder();        
        File ftemp = null;
        String imageName;
        String strColLabelCSS = "col-sm-12";
        String strColControlCSS = "col-sm-12";
        // When the font-layout flag is false, the label and the player share the row at half width
        // each ("col-sm-6 col-xs-6"). Otherwise each takes the full twelve columns, so the label
        // sits above the player.
        if(!objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout()){
            strColLabelCSS = "col-sm-6 col-xs-6";
            strColControlCSS = "col-sm-6 col-xs-6";
        }
        ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale()); //internationalization
       
        sb.append("<div class=\"form-group ").
        append("\"  style=\"").
        append(EControlHelper.getHTML(this,"Visible")).
        append("\">");        
        // Only the first eight characters of a random UUID are kept, and they serve as the label's
        // for value.
        String uuid = UUID.randomUUID().toString().substring(0, 8); //<--- short form of guid id
        try {

            // Runs only when an image name is set. The stored buffer is decoded to bytes and
            // written out to a new temporary file.
            if (!("".equals(getM_objControlStyle().getM_strImageName()))) {
                imageName = getM_objControlStyle().getM_strImageName();
                StringBuilder sbuffer = new StringBuilder(getM_objControlStyle().getM_strImageBuffer());
                byte[] imageBytes = EncodeImage.decodeImageData(sbuffer.toString());
                // The suffix is the text after the last dot with no dot added, so "clip.png" gives
                // "png". A name without a dot gives lastIndexOf -1, so the whole name becomes the
                // suffix.
                ftemp = File.createTempFile(String.valueOf(System.currentTimeMillis()), imageName.substring(imageName.lastIndexOf(".") + 1));
                try (FileOutputStream fos = new FileOutputStream(ftemp)) {
                    fos.write(imageBytes);
                }
            }            
        }catch(Exception ex){
            ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceDesigner", "Exception in initializing IFormDesigner: Button -> getRenderBlock", ex);                      
          } finally {
            // The temporary file is deleted whether or not the write succeeded, so none is left on
            // disk after rendering.
            if (ftemp != null) {
                ftemp.delete();
            }
          }
        //creating layout
           
            sb.append("<div class=\"row\">");   
            sb.append("<label class=\"control-label labelStyle ").append(strColLabelCSS).append("\"");
            sb.append(" for=\"").append(uuid).append("\">").append(getM_strControlLabel()).append("</label>");        
            sb.append("<div class=\"controls ").append(strColControlCSS).append("\">");    
            // The player always points at the same fixed MP4 path, whatever image settings the
            // control holds.
            sb.append("<video width=\"400\" controls> <source src=\"resources/images/mov_bbb.mp4\" type=\"video/mp4\"></video>");
            sb.append("</div>");
            sb.append("</div>");
            sb.append("</div>");                        
            return sb;
        
    }

    @Override
    public String getControlType() {
        return "video";
    }

    /**
     * Wraps this control in a new Control element, filling it first through the base class and
     * then adding Priority, Style, Property and ImageBuffer, in that order, before attaching it to
     * parent.
     */
    @Override
    public void appendControlElement(Element parent) {        
        nu.xom.Element control = new nu.xom.Element("Control");
        super.appendControlElement(control);
        nu.xom.Element query = new nu.xom.Element("Priority");
        // Only one marker attribute is written: ImageFile="true" when the provision flag is set,
        // or ImageUrl="true" when it is not.
        if (getM_objControlOptions().isM_bisProvision()) {
            query.addAttribute(new Attribute("ImageFile", String.valueOf(getM_objControlOptions().isM_bisProvision())));
        } else {
            query.addAttribute(new Attribute("ImageUrl", String.valueOf(true)));
        }
        // The element text holds the flag itself, and this text is what parseControlElement reads
        // back.
        query.appendChild(String.valueOf(getM_objControlOptions().isM_bisProvision()));
        control.appendChild(query);
        nu.xom.Element style = new nu.xom.Element("Style");
        style.addAttribute(new Attribute("Visible", String.valueOf(getM_objControlStyle().getM_strVisible())));
        nu.xom.Element property = new nu.xom.Element("Property");
        property.addAttribute(new Attribute("ImageUrl", getM_objControlStyle().getM_strImageUrl()));
        property.addAttribute(new Attribute("ImageName", getM_objControlStyle().getM_strImageName()));
        property.addAttribute(new Attribute("ImageWidth", getM_objControlStyle().getM_strImageWidth()));
        property.addAttribute(new Attribute("ImageHeight", getM_objControlStyle().getM_strImageHeight()));
        nu.xom.Element imageBuffer = new nu.xom.Element("ImageBuffer");
        imageBuffer.appendChild(getM_objControlStyle().getM_strImageBuffer());
        control.appendChild(style);
        control.appendChild(property);
        control.appendChild(imageBuffer);
        parent.appendChild(control);        
        
    }
    
    /**
     * Expects Property, Style and ImageBuffer children, since their lookups are used without a
     * null check. Priority may be missing, and then the provision flag stays unchanged.
     */
    @Override
    public void parseControlElement(nu.xom.Element e) {
        
        super.parseControlElement(e);
        nu.xom.Element property = e.getFirstChildElement("Property");

        getM_objControlStyle().setM_strImageUrl(property.getAttributeValue("ImageUrl"));
        getM_objControlStyle().setM_strImageName(property.getAttributeValue("ImageName"));
        
        getM_objControlStyle().setM_strImageWidth(property.getAttributeValue("ImageWidth"));
        getM_objControlStyle().setM_strImageHeight(property.getAttributeValue("ImageHeight"));

        nu.xom.Element style = e.getFirstChildElement("Style");
        getM_objControlStyle().setM_strVisible(style.getAttributeValue("Visible"));
        
        nu.xom.Element imageBuffer = e.getFirstChildElement("ImageBuffer");
        getM_objControlStyle().setM_strImageBuffer(imageBuffer.getValue());

        nu.xom.Element priority = e.getFirstChildElement("Priority");
        if (priority != null) {
            // Boolean.valueOf gives true only for the text "true" in any letter case. Any other
            // text, such as "yes", sets the flag to false.
            getM_objControlOptions().setM_bisProvision(Boolean.valueOf(priority.getValue()));
        }
    }
    
    @Override
    public void parseControlElement(JSONObject frameObject) {
        super.parseControlElement(frameObject);
        // When there is no style object, the custom id stays unchanged. When there is a style
        // object without CustomId, the id is reset to an empty string.
        if(frameObject.get("style") != null){
            JSONObject frameStyle = (JSONObject) frameObject.get("style");
            if (frameStyle.get("CustomId") != null)
                getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
            else{
                getM_objControlStyle().setM_strCustomControlId("");
            }                
        }
    }
}
