/*
 * Renders an image form control as HTML, and writes its definition to XML and reads it back from
 * XML or JSON. When the control is provisioned and has an image name, getRenderBlock decodes the
 * stored image buffer into a file under an iformstemp folder. It then points the image at a
 * GetImage URL that carries the file name and the encrypted absolute path; otherwise it uses the
 * configured image URL. The same method builds the onclick script from the first Click event.
 * appendControlElement and parseControlElement(Element) share the Priority, Style, Property,
 * ImageBuffer and Event elements, and parsing sets the style and option state that rendering later
 * reads.
 */
package com.garlevel.iforms.controls;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.json.JSONArray;
import com.garlevel.omni.jts.security.EncodeImage;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ResourceBundle;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Element;

import org.json.simple.JSONObject;

/**
 * Image Box control: its style object holds the image URL, file name, encoded buffer, width,
 * height and full-width flag, and its provision option chooses between an embedded image file and
 * an external URL.
 */
public class EImageControl extends EControl implements Serializable { 

	
	public EImageControl(){
		// The type string matches the value returned by getControlType.
		super.setM_strControlType("image");
		super.setM_strControlLabel("Image Box");
		super.setM_strControlTypeLabel("Image Box");
		super.setM_strTitle("IMAGEBOX");
	}
	
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef,IFormSession objIFormSession,WorkdeskModel objWorkdeskModel)
	{
		StringBuilder sb = new StringBuilder();
		File ftemp = null;
		String strColLabelCSS = "col-sm-12";
		String strColControlCSS = "col-sm-12";
		// This bundle is used only for the img alt text further down.
		ResourceBundle ifgen = ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
		
		sb.append("<div class=\"form-group").append("\"  style=\"").append(EControlHelper.getHTML(this, "Visible")).append("\">");
		
		// Eight random characters used only as the label's for attribute, so the value differs on
		// every render.
		String uuid = UUID.randomUUID().toString().substring(0,8);
		String ctrlId = this.getM_strControlId();
		// A non-empty custom id replaces the control id everywhere below: element id, label id,
		// localization key and script arguments. The parse methods store "" rather than null when
		// no custom id is given, which keeps this comparison working.
		if(!"".equals(this.getM_objControlStyle().getM_strCustomControlId())){
			ctrlId = this.getM_objControlStyle().getM_strCustomControlId();
		}
		String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(),objFormDef.getM_strFormAlias(),ctrlId); 
		// This changes the control's stored label, not just this render's output.
		if(localizedValue != null)
			this.setM_strControlLabel(localizedValue);
		FileOutputStream fos = null;
		try {
			// Write the embedded image buffer to a temp file, so it can be served by GetImage
			if(!"".equals(this.getM_objControlStyle().getM_strImageName()) && this.getM_objControlOptions().isM_bisProvision()){
				String imageName = this.getM_objControlStyle().getM_strImageName();
				// Bytes are taken from the buffer kept in the style, the same text that
				// appendControlElement stores in ImageBuffer.
				byte[] imageBytes = EncodeImage.decodeImageData(this.getM_objControlStyle().getM_strImageBuffer());
				String folderDirectory = "";
				// With application "A" and form alias "F" the subfolder becomes "A" + separator +
				// "F". With no application name it stays empty, and files go directly into
				// iformstemp.
				if(objIFormSession.getM_strApplicationName()!=null && !"".equals(objIFormSession.getM_strApplicationName())){
					folderDirectory +=objIFormSession.getM_strApplicationName()+File.separator;
					folderDirectory+=objFormDef.getM_strFormAlias();
				}
				
				String strApplicationPath =  IFormINIConfiguration.getNG_CONFIG_LOCATION();
		     	// A null location or the literal text "null" gives an empty prefix. Otherwise the
		     	// value is trimmed and given one trailing separator, so "/cfg" becomes "/cfg/" and
		     	// the folder is "/cfg/iformstemp/A/F".
		     	if(strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null"))
		     	{
		     		strApplicationPath = strApplicationPath.trim();
		     			if(!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
		     			{
		     				strApplicationPath=strApplicationPath+File.separator;
		     			}
		     	}else
		     		strApplicationPath="";
				
				String path = strApplicationPath + "iformstemp"+File.separator;
				path += folderDirectory;
				
				
				File dir = IFormUtility.returnFile(path);
				if(!dir.exists()){
					dir.mkdirs();
				}
				// When the subfolder is empty the joined path holds a doubled separator, which the
				// canonical form below removes.
				File imageFile = IFormUtility.returnFile(path + File.separator + imageName);
				// The canonical path must lie inside the folder. A name such as "../x.png"
				// resolves outside it, throws here, and leaves ftemp null. Appending the separator
				// stops a sibling folder such as "F2" from matching the prefix "F".
				if(!imageFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)){
					throw new IOException("Image name resolves outside the image folder: " + imageName);
				}
				ftemp = imageFile;
				// The current image buffer is written on every render, over any earlier file of the
				// same name, so a changed buffer or an earlier failed write is not served. The file
				// becomes ftemp, which is what selects the GetImage URL further down.
				if(!ftemp.exists()){
					ftemp.createNewFile();
				}
				fos = IFormUtility.returnFileOutputStream(ftemp);
				fos.write(imageBytes);
				// The finally block closes the stream as well, which covers the case where write
				// throws.
				fos.close();
			}
		}catch(Exception ex){
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceDesigner", ex.getMessage(),ex);
		}finally {
			if(fos!=null){
				try {
					fos.close();
				} catch (Exception e) {
					ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceDesigner", e.getMessage(),e);
				}
			}
		}
		
		// These flags and arrays collect script fragments from the Click event for the onclick
		// attribute.
		boolean webService = false;
        boolean DBLinking = false;
        boolean customWebService = false;
        StringBuilder customActionStringBuilder=new StringBuilder();
        JSONArray commmandDataArray=new JSONArray();
        JSONArray DBLinkingArray = new JSONArray();
        // Only the first Click event is handled
        for (int i = 0; i < this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++) {
			if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Click")){
				// Command data is emitted only when the flag is set and the command is neither
				// empty nor "None".
				if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None") ){
            		JSONObject eventObject=new JSONObject();
					eventObject.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
					eventObject.put("command", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
					// NGLaunchURL expects at least two parameter entries; the first one supplies
					// the URL.
					if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("NGLaunchURL")){
						JSONObject parameters=new JSONObject();
						parameters.put("URL",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
						parameters.put("windowName",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
						parameters.put("windowDecoration",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
						eventObject.put("parameters", parameters);
					}
					commmandDataArray.add(eventObject);
				}
            	 if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() !=null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() > 0)
                 {
            		 webService = true;
                 }
            	 if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() !=null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() > 0)
                 {
            		 customWebService = true;
                 }
            	 // Each linking entry becomes {event: "Click", index: j, controls}; with two
            	 // entries the indexes are 0 and 1.
            	 if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() !=null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() > 0){
            		 for(int j=0;j < this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size();j++){
            			JSONObject temp = new JSONObject();
            			temp.put("event", "Click");
            			temp.put("index", j);
            			temp.put("controls", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
            			DBLinkingArray.add(temp);
            		 }
            		 DBLinking = true;
            	 }
                 if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent())
                 {
                     // Server-event and custom-action calls are placed first in onclick, before
                     // the command and web-service calls appended later.
                     customActionStringBuilder.append("makeAjaxCall(").append("'").append(ctrlId).append("','").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType()).append("');");
                 }
                 if(!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())){
    				 // The function named by the custom action string is called only if the page
    				 // defines it; for "myFn" this gives "if(window.myFn){myFn(this,event);}". The
    				 // string must not be null, because it is trimmed above.
    				 customActionStringBuilder.append("if(window.").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("){").append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString()).append("(this,event);}");
    			 }
				break;
			}
		}
		String labelStyle = "Style=\"";
		// A hidden label keeps its element but gets display:none. Unless the global font layout
		// flag is set, the control column classes are widened to cover every screen size.
		if(!this.getM_objControlStyle().isM_bShowLabel()){
			labelStyle+="display:none;";
			if(objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout()){
			}else {
				strColControlCSS = "col-md-12 col-sm-12 col-xs-12";
			}
		}
		labelStyle+="\"";
		sb.append("<div class=\"row\">");
		sb.append("<label ").append(labelStyle).append("id=\"").append(""+ctrlId+"_label").append("\" class=\"control-label labelStyle ");
		sb.append(strColLabelCSS);
		sb.append("\" for=\"").append(uuid).append("\">").append(this.getM_strControlLabel()).append("</label>");
		
		sb.append("<div class=\"controls ");
		sb.append(strColControlCSS);
		sb.append("\">");
		
		// When the device type flag is true the image is drawn as a CSS background on a div;
		// otherwise an img element is used.
		if(objFormDef.getDeviceType()){
			sb.append("<div class=\"img-responsive iforms-image ");
		}else{
			sb.append("<img class=\"img-responsive ");
		}
		
		sb.append(strColControlCSS);
		sb.append("\"");
		sb.append(" onclick=\"").append(customActionStringBuilder.toString());
		try {
			if(commmandDataArray.size() > 0){
				// The JSON is URL-encoded so it fits inside a single-quoted script argument.
				// Spaces become %20, and parentheses, slashes and colons are turned back to
				// literals; for example "a b" becomes "a%20b".
				sb.append("executeCommand(event,this,'").append(URLEncoder.encode(commmandDataArray.toString(),"UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
			}
			 if(webService)
			 {
				 sb.append("if(window.executeWebService){executeWebService(this,event,'").append("Click").append("');}");
			 }
			if(DBLinking){
				sb.append("executeDBLinking(event,'").append(ctrlId).append("','").append(URLEncoder.encode(DBLinkingArray.toString(),"UTF-8").replace("+", "%20").replace("%28", "(").replace("%29", ")").replace("%2F", "/").replace("%3A", ":")).append("');");
			}
			 if(customWebService)
			 {
				 sb.append("executeCustomWebService(this,event,'").append("Click").append("');");
			 }
		} catch (Exception e) {
			
		}
		// Filled only on the device path, where an inner img element repeats the same source.
		String imageUrl="";
		if(objFormDef.getDeviceType()){
			sb.append("\" id=\"").append(ctrlId).append("\" style=\"background-position: center; background-size: contain; background-repeat: no-repeat; background-image:url('");
		}else{
			sb.append("\" id=\"").append(ctrlId).append("\" src=\"");			
		}
		
		if(ftemp!=null){
			if(!this.getM_objControlOptions().isM_bisProvision()){
				sb.append(this.getM_objControlStyle().getM_strImageUrl());
			} else {
				try {
					// The file name is the text after the last separator of the absolute path.
					String imageName = ftemp.getAbsolutePath().substring(ftemp.getAbsolutePath().lastIndexOf(File.separator)+1, ftemp.getAbsolutePath().length());
					// The path is encrypted under the server's image path key, which the URL
					// does not carry, so only GetImage can read it.
					String imagePath = AESEncryption.encrypt(ftemp.getAbsolutePath(), AESEncryption.IMAGE_PATH_KEY);
					// fileName is appended as is, while the encrypted path is URL-encoded because
					// cipher text can hold characters that are not valid in a query.
					sb.append("../../GetImage?fileName=").append(imageName).append("&imagePath=").append(URLEncoder.encode(imagePath,"UTF-8"));
					if(objFormDef.getDeviceType()){
						imageUrl="../../GetImage?fileName="+imageName+"&imagePath="+URLEncoder.encode(imagePath,"UTF-8");
					}
				} catch (Exception e) {
				}
			}
		} else {
			// With no file and an empty image URL, the src or background URL is left empty.
			if(!"".equals(this.getM_objControlStyle().getM_strImageUrl())){
				sb.append(this.getM_objControlStyle().getM_strImageUrl());
				if(objFormDef.getDeviceType()){
					imageUrl=this.getM_objControlStyle().getM_strImageUrl();
				}
			}
		}
		if(objFormDef.getDeviceType()){
			sb.append("'); ");
			// Full width gives 100% width with automatic height; otherwise width and height come
			// from the style strings, in pixels.
			if(this.getM_objControlStyle().isM_bFullWidth()){
				sb.append("width: 100%;height: auto;");
			}else{
				sb.append("width:").append(this.getM_objControlStyle().getM_strImageWidth()).append("px;");
				sb.append("height:").append(this.getM_objControlStyle().getM_strImageHeight()).append("px;");
			}
		}else{
			sb.append("\" style=\"width:");
			if(this.getM_objControlStyle().isM_bFullWidth()){
				sb.append("100%;height: auto;");
			}else{
				sb.append(this.getM_objControlStyle().getM_strImageWidth()+"px;");
				sb.append("height:").append(this.getM_objControlStyle().getM_strImageHeight()).append("px;");
			}
			
		}
		if(objFormDef.getDeviceType()){
			sb.append("padding-right:0px;padding-left:0px;")
			.append("visibility:").append(("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strVisible()) ? "" : "hidden")).append(" \">");
			// On the device path a full-width image is shown through the inner img element;
			// otherwise that img is kept but hidden, and the div background shows the picture.
			if(this.getM_objControlStyle().isM_bFullWidth()){
				sb.append("<img style='width: 100%;height: auto;' src='").append(imageUrl).append("' /> </div>");
			}else{
				sb.append("<img style='display:none' src='").append(imageUrl).append("' /> </div>");
			}
		}else{
			sb.append("padding-right:0px;padding-left:0px;")
			.append("visibility:").append(("true".equalsIgnoreCase(this.getM_objControlStyle().getM_strVisible()) ? "" : "hidden")).append("\" alt=\"").append(ifgen.getString("IMAGE_NOT_FOUND")).append("\" /> ");	
		}

		// These close the controls div, the row and the form-group div, in that order.
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");		
		return sb;
	}

	/**
	 * Same type string as the constructor sets.
	 */
	public String getControlType() {
		return "image";
	}	

	/**
	 * The Priority element gets an ImageFile="true" attribute when provisioned and ImageUrl="true"
	 * otherwise. Its text holds the provision flag, which parseControlElement reads back.
	 */
	public void appendControlElement(Element parent){
		Element control = new Element("Control");
		super.appendControlElement(control);
		Element query = new Element("Priority");
		if(getM_objControlOptions().isM_bisProvision()){
			query.addAttribute(new Attribute("ImageFile",String.valueOf(getM_objControlOptions().isM_bisProvision())));
		}else{
			query.addAttribute(new Attribute("ImageUrl",String.valueOf(true)));
		}
		query.appendChild(String.valueOf(getM_objControlOptions().isM_bisProvision()));
		control.appendChild(query);
		Element style  = new Element("Style");
		style.addAttribute(new Attribute("Visible", String.valueOf(getM_objControlStyle().getM_strVisible())));
		// CustomId is written only when not null; on parsing, a missing attribute becomes "".
		if(getM_objControlStyle().getM_strCustomControlId() != null){
			style.addAttribute(new Attribute("CustomId", getM_objControlStyle().getM_strCustomControlId()));
		}
		Element property  = new Element("Property");
		property.addAttribute(new Attribute("ImageUrl", getM_objControlStyle().getM_strImageUrl()));
		property.addAttribute(new Attribute("ImageName", getM_objControlStyle().getM_strImageName()));
		property.addAttribute(new Attribute("ImageWidth",getM_objControlStyle().getM_strImageWidth()));
		property.addAttribute(new Attribute("ImageHeight",getM_objControlStyle().getM_strImageHeight()));
		property.addAttribute(new Attribute("FullWidth", String.valueOf(getM_objControlStyle().isM_bFullWidth())));
		if(getM_objControlStyle().getM_strGrouping() != null){
			property.addAttribute(new Attribute("Grouping", getM_objControlStyle().getM_strGrouping()));
		}
		
		if(!getM_objControlStyle().isM_bShowLabel()){
			property.addAttribute(new Attribute("ShowLabel", "false"));
		}else{
			property.addAttribute(new Attribute("ShowLabel", "true"));
		}
		if(getM_objControlStyle().getM_strMergeSection() != null){
			property.addAttribute(new Attribute("MergeSection", getM_objControlStyle().getM_strMergeSection()));
		}
		// The raw buffer text is stored so that parsing restores the embedded image without the
		// temp file.
		Element imageBuffer = new Element("ImageBuffer");
		imageBuffer.appendChild(getM_objControlStyle().getM_strImageBuffer());


		// Style, Property, ImageBuffer and Event follow whatever the base class has already
		// appended to the control element.
		control.appendChild(style);
		control.appendChild(property);
		control.appendChild(imageBuffer);
		Element event = new Element("Event");
		appendEventXML(event,this);
		control.appendChild(event);
		parent.appendChild(control);
	}
	
	/**
	 * Property, Style and ImageBuffer children must be present, because their values are read
	 * without a null check. Event and Priority are optional.
	 */
	public void parseControlElement(Element e){
		super.parseControlElement(e);
		
		Element property = e.getFirstChildElement("Property");
		getM_objControlStyle().setM_strImageUrl(property.getAttributeValue("ImageUrl"));
		// When the attribute is absent, String.valueOf turns the null into the text "null", which
		// is not empty.
		String imageNameLabel = String.valueOf(property.getAttributeValue("ImageName"));
		getM_objControlStyle().setM_strImageName(imageNameLabel);
		getM_objControlStyle().setM_strImageWidth(property.getAttributeValue("ImageWidth"));
		getM_objControlStyle().setM_strImageHeight(property.getAttributeValue("ImageHeight"));
		// Boolean.valueOf gives true only for "true" in any case; a missing attribute gives false.
		getM_objControlStyle().setM_bFullWidth(Boolean.valueOf(property.getAttributeValue("FullWidth")));
		if(property.getAttributeValue("Grouping") != null){
			getM_objControlStyle().setM_strGrouping(property.getAttributeValue("Grouping"));
		}else{
			// Grouping, and MergeSection below, default to "1" when the attribute is missing.
			getM_objControlStyle().setM_strGrouping("1");
		}
		
		// The label is shown unless the attribute is exactly "false", ignoring case.
		if (property.getAttributeValue("ShowLabel") != null && property.getAttributeValue("ShowLabel").equalsIgnoreCase("false")){
			getM_objControlStyle().setM_bShowLabel(false);
		}else{
			getM_objControlStyle().setM_bShowLabel(true);
		}
		if(property.getAttributeValue("MergeSection") != null){
			getM_objControlStyle().setM_strMergeSection(property.getAttributeValue("MergeSection"));
		}else{
			getM_objControlStyle().setM_strMergeSection("1");
		}
		Element style = e.getFirstChildElement("Style");
		getM_objControlStyle().setM_strVisible(style.getAttributeValue("Visible"));
		if(style.getAttribute("CustomId") != null){
			getM_objControlStyle().setM_strCustomControlId(style.getAttributeValue("CustomId"));
		} else {
			getM_objControlStyle().setM_strCustomControlId("");
		}
		Element imageBuffer = e.getFirstChildElement("ImageBuffer");
		getM_objControlStyle().setM_strImageBuffer(imageBuffer.getValue());
		
		Element event = e.getFirstChildElement("Event");
		if(event!=null){
		parseEventXML(event,this);
		}
		
		Element priority = e.getFirstChildElement("Priority");
		// Without a Priority element, the provision flag keeps whatever value it had before.
		if(priority!=null){
			getM_objControlOptions().setM_bisProvision(Boolean.valueOf(priority.getValue()));
		}
	}
	 /**
	  * Only the ControlId attribute, trimmed, is applied; it must be present or trim fails.
	  */
	 public void updateControlID(Element e){
	     Element style = e.getFirstChildElement("Style");
	     setM_strControlId(e.getAttributeValue("ControlId").trim()); 
	     
	 }		
	 /**
	  * Beyond the base fields, only the custom id and the events are read. A style object without
	  * CustomId sets "", and a missing style object leaves the custom id unchanged.
	  */
	 public void parseControlElement(JSONObject frameObject){
			super.parseControlElement(frameObject);

			if(frameObject.get("style") != null){
				JSONObject frameStyle = (JSONObject) frameObject.get("style");
				if(frameStyle.get("CustomId") != null){
					getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
				}else{
					getM_objControlStyle().setM_strCustomControlId("");
				}
			}
			if(frameObject.get("event") != null){
				JSONObject eventJson = (JSONObject) frameObject.get("event");
				parseEventJson(eventJson,this);
			}
		}
}
