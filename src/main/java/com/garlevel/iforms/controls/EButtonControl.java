/*
 * Renders a form button as HTML and converts its definition to and from XML and JSON.
 * getRenderBlock builds a wrapper div, the button tag and a small script. The button's inline
 * style and classes come from the control style, the global form style and the INI setting
 * ButtonOnBottom. Its onclick handler is assembled from the first Click event (commands, web
 * services, DB linking, server and custom actions), plus any sub-form frames and a GetPickList
 * event. parseControlElement fills the style, events and sub-form frames from a Control element,
 * and appendControlElement writes them back. Sub-form frames share this button's id counter map
 * and frame list, which the render step reads to decide whether to open sub-forms.
 */
package com.garlevel.iforms.controls;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.IGlobalFormStyle;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.json.JSONArray;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.xom.parser.XOMadapter;

import java.io.Serializable;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;

public class EButtonControl extends EControl implements Serializable 
{
	/**
	 * Sub-form frames created by parseControlElement from the SubFormXML element and written back
	 * by appendControlElement. When the list is not empty, the render adds an openSubForms call to
	 * onclick and, on mobile, the modal data attributes.
	 */
	private List<IControl> frameList = new ArrayList<IControl>();
	/**
	 * Counter map handed to EControlUtility.getNewEControl and set on every sub-form frame built
	 * during parsing, so the button and all its frames draw ids from one shared map.
	 */
	private HashMap<String, Integer> controlIdCounterMap = new HashMap<String,Integer>();
    /**
     * Starts empty; filled from the SubFormName element when parsing and written back as that
     * element's text when serialising.
     */
    private String subFormName = "";
    /**
     * Held as serialised XML text, not as an element; getControlSetInfo parses it again on each
     * call, so every caller gets its own tree.
     */
    private String controlSetInfo;
    
	
	/**
	 * Sets the type, label and title every button starts with, before any XML or JSON definition
	 * is parsed into it.
	 */
	public EButtonControl()
	{
		super.setM_strControlType("button");
		super.setM_strControlLabel("Button");
		super.setM_strControlTypeLabel("Button");
		super.setM_strTitle("BUTTON");
		fillDefaultStyle();
	}
	
	/**
	 * Markup is built in a fixed order: wrapper div, optional hidden label, button open tag with
	 * style, classes and Enable, onclick handler, icon and label, closing tags, then a script that
	 * adds hover styling. The control itself is changed along the way: the label may be replaced
	 * by its localized value, a Picklist may be attached, and Click events get the session.
	 */
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel)
	{
		StringBuilder sb = new StringBuilder();
		// Uses the control's own style name when it is set; an empty name falls back to the global
		// button style of the form. The result picks the background rule below and the hover
		// script at the end.
		String controlStyle = "Style1";
		String controlCss = "";
		if(getM_objControlStyle().getM_strControlStyle().equalsIgnoreCase(""))
		{
			controlStyle = objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle();
		}else
		{
			controlStyle = getM_objControlStyle().getM_strControlStyle();
		}
		
		// BtnAlignment "2" centres the button and "3" right-aligns it. Any other value gives a
		// plain div. "4" also stretches the button to full width further down.
		if(EControlHelper.getHTML(this,"BtnAlignment").equalsIgnoreCase("2")){
			sb.append("<div class=\"form-group\" style=\"text-align:center\">");
		}else if(EControlHelper.getHTML(this,"BtnAlignment").equalsIgnoreCase("3")){
			sb.append("<div class=\"form-group\" style=\"text-align:right\">");
		}else{
			sb.append("<div class=\"form-group\">");
		}
		
		String randomUUIDString = UUID.randomUUID().toString().substring(0, 8);
		
		// Read-only mode ("R") disables the button for this render only; the control's own
		// Enable setting is put back once the Enable attribute has been written.
		String savedEnable = this.getM_objControlStyle().getM_strEnable();
		if(objWorkdeskModel != null && objWorkdeskModel.getM_objGeneralData().getM_strMode().equalsIgnoreCase("R"))
		{
			this.getM_objControlStyle().setM_strEnable("false");
		}
		
		// The custom id, when not empty, replaces the generated id everywhere below: the id
		// attributes, the makeAjaxCall, executeDBLinking, openSubForms and openModal arguments,
		// and the per-button hover selector.
		String ctrlId = getM_strControlId();
		if(!"".equals(this.getM_objControlStyle().getM_strCustomControlId()))
		{
			ctrlId = this.getM_objControlStyle().getM_strCustomControlId();
		}
		//getting locale value of form
		String localeValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId);
		// A found translation is stored on the control through the setter, not only used for this
		// render, so the label stays localized afterwards.
		if(localeValue != null)
		{
			setM_strControlLabel(localeValue);
		}
		// With ButtonOnBottom set to "Y", an invisible label is emitted so the button lines up
		// with labelled inputs. visibility:hidden keeps the label's height when the font layout is
		// on and the textbox style is not style3; otherwise display:none takes no space.
		if(IFormINIConfiguration.getM_hINIHashMap().get("ButtonOnBottom") !=null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ButtonOnBottom"))){
			sb.append("<label style=\"");
			if(objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().isM_strFontLayout() && !("style3".equalsIgnoreCase(objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox())))
			{
				sb.append("visibility:hidden;");
			}
			else
			{
				sb.append("display:none;");
			}
			sb.append("margin-bottom:0px !important;\" id=\"")
					.append(IFormUtility.escapeStringforHTML(ctrlId)+"_label\"")
					.append(" class=\"control-label labelStyle  col-sm-12\">")
					.append(IFormUtility.escapeStringforHTML(getM_strControlLabel()))
					.append("</label>");
		}
		sb.append("<button id=\"")
		.append(IFormUtility.escapeStringforHTML(ctrlId))
		.append("\"");
			// Buttons inside a modal table use the column tooltip; all other buttons use the
			// tooltip from their own style.
			if(isM_bModal())
			{
				sb.append(" title=\"")
					.append(IFormUtility.escapeStringforHTML(super.getM_strColumnTooltip()))
					.append("\" ");
			}
			else
			{
				sb.append(" title=\"")
					.append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strTooltip()))
					.append("\" ");
			}
			// The style attribute opened here stays open through the font, background, width,
			// margin, border, colour and Visible fragments, and is closed just before
			// type="button".
			sb.append(" style=\"word-break:break-word;");
			sb.append(EControlHelper.getHTML(this,"FontSize"))
			.append(EControlHelper.getHTML(this,"FontWeight"))
			.append(EControlHelper.getHTML(this,"FontStyle"))
			.append(EControlHelper.getHTML(this,"FontFamily"))
			;
			
			// Style2 always gets a white background, and the configured BackColor is not used;
			// every other style name takes BackColor from the helper. The comparison is
			// case-sensitive, unlike the one in the hover script.
			if(controlStyle.equals("Style2"))
			{
				sb.append("background-color: #ffffff;");
			}
			else
			{
				sb.append(EControlHelper.getHTML(this,"BackColor"));
			}
			if(EControlHelper.getHTML(this,"BtnAlignment").equalsIgnoreCase("4")){
				sb.append("width: 100%;min-width:0px;");
			}
		// Vertical margins apply only when ButtonOnBottom is missing or "N": "1" gives no top
		// margin, "2" gives 4px and "3" gives 20px. With "Y" the hidden label aligns the button
		// instead, and any other ButtonOnBottom value adds no margin.
		if(IFormINIConfiguration.getM_hINIHashMap().get("ButtonOnBottom") ==null || "N".equals(IFormINIConfiguration.getM_hINIHashMap().get("ButtonOnBottom"))){
			
			if(this.getM_objControlStyle().getM_strVerticalAlignment().equalsIgnoreCase("2")){
				sb.append("margin-top :4px;margin-bottom:0px;");
			}
			if(this.getM_objControlStyle().getM_strVerticalAlignment().equalsIgnoreCase("1")){
				sb.append("margin-top :0px;margin-bottom:0px;");
			}
			if(this.getM_objControlStyle().getM_strVerticalAlignment().equalsIgnoreCase("3") ){
				sb.append("margin-top :20px;margin-bottom:0px;");
			}
		}
		String fontColor = EControlHelper.getHTML(this,"FontColor");
		
		sb.append(EControlHelper.getHTML(this,"BorderWidth"))
		.append(EControlHelper.getHTML(this,"BorderColor"));
		
		sb.append(fontColor)
		.append(EControlHelper.getHTML(this,"Visible"))
		.append("\"")
		.append(" type=\"button\"")
		.append(" class=\"iform-button control-class buttonStyle button-viewer ");
		// This reads Enable while read-only mode may have set it to "false" for this render, so a
		// read-only form shows the disabled classes even for an enabled button.
		if("false".equalsIgnoreCase(this.getM_objControlStyle().getM_strEnable()))
		{
			sb.append(" disabledBGColor disabledBtnColor");
		}
		if(isM_bModal())
		{
			sb.append(" tableButtonControl");
		}
		if(isM_bAdvancedModal())
		{
			sb.append(" advancedListviewControl");
		}	
		// The style2 and style3 textbox looks get matching button classes only in ButtonOnBottom
		// "Y" mode.
		if(IFormINIConfiguration.getM_hINIHashMap().get("ButtonOnBottom") !=null && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ButtonOnBottom"))){
			
				if(("style3").equalsIgnoreCase(objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox()))
				{
						sb.append(" iformButtonStyle3");
				}
			    if(("style2").equalsIgnoreCase(objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox()))
				{
						sb.append(" iformButtonStyle2");
				}
			
		}	
		sb.append("\"");
		// Enable must be written before the saved value is put back, and after the class check
		// above; moving the restore earlier would let read-only buttons render as enabled.
		sb.append(EControlHelper.getHTML(this,"Enable"));
		this.getM_objControlStyle().setM_strEnable(savedEnable);
		
		// These flags and arrays gather data from the Click event; the calls they produce are
		// appended to onclick after the loop, in a fixed order.
		boolean webService = false;
		boolean DBLinking = false;
		boolean customWebService = false;
		StringBuilder customActionStringBuilder = new StringBuilder();
		JSONArray commmandDataArray = new JSONArray();
	    JSONArray DBLinkingArray = new JSONArray();
	    // only the first Click event is processed
		for (int i =0; i <this.getM_objControlEvent().getM_arrIFormEventInfo().size(); i++)
		{
			// Events of other types are skipped. The break at the end of this branch stops the
			// loop, so any later Click events add nothing here.
			if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Click")){
       			
				// A command is sent only when command data is flagged as added, the command name
				// is not empty and it is not "None". The parameters of each command are read by
				// position, so the order of the parameter list must match the keys filled below.
				if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bCommandDataAdded() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().isEmpty() && !this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("None"))
    			{
    				JSONObject eventObject = new JSONObject();
    				eventObject.put("eventType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType());
    				eventObject.put("command", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand());
    				// NGLaunchURL takes the URL from the first parameter and both window keys from
    				// the second.
    				if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("NGLaunchURL")) {
    					JSONObject parameters = new JSONObject();
    					parameters.put("URL", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
    					parameters.put("windowName", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
    					parameters.put("windowDecoration", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
    					eventObject.put("parameters", parameters);
    				}
    				if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("RouteCriteria")) {
    					JSONObject parameters = new JSONObject();
    					// The session is attached to the event before its parameters are read;
    					// RouteJourney, GetOTP, ValidateOTP, OpenTransaction and CreateTransaction
    					// do the same.
    					this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).setIformSession(objIFormSession);
    					parameters.put("FormName", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
    					parameters.put("AuthenticationType", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
    					parameters.put("UserName", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(2).getM_value());
    					parameters.put("Password", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3).getM_value());
    					eventObject.put("parameters", parameters);
    				}
    				
    				if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("RouteJourney")) {
    					JSONObject parameters = new JSONObject();
    					this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).setIformSession(objIFormSession);
    					parameters.put("FormName", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
    					parameters.put("DecisionField", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
    					eventObject.put("parameters", parameters);
    				}
    				
    				// GetOTP reads seven positional parameters, indices 0 to 6, from form name
    				// through expiry time.
    				if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("GetOTP")) {
    					JSONObject parameters = new JSONObject();
    					this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).setIformSession(objIFormSession);
    					parameters.put("FormName", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
    					parameters.put("UserName", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
    					parameters.put("OTPField", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(2).getM_value());
    					
    					parameters.put("LOGIN", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3).getM_value());
    					parameters.put("CANCELLOGIN", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(4).getM_value());
    					parameters.put("RESEND", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(5).getM_value());
    					parameters.put("OTPEXPIRESIN", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(6).getM_value());
    					
    					eventObject.put("parameters", parameters);
    				}
    				
    				if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("ValidateOTP")) {
    					JSONObject parameters = new JSONObject();
    					this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).setIformSession(objIFormSession);
    					parameters.put("FormName", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
    					parameters.put("OTPField", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
    					eventObject.put("parameters", parameters);
    				}
    				// OpenTransaction reads eight positional parameters, indices 0 to 7.
    				if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("OpenTransaction"))
    				{
    					JSONObject parameters = new JSONObject();
		    			this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).setIformSession(objIFormSession);
		    			parameters.put("FormName",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
		    			parameters.put("TransactionSelectionControl",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value());
		    			parameters.put("TransactionColumnName",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(2).getM_value());
		    			parameters.put("MDMTable",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3).getM_value());
		    			parameters.put("ISWidget",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(4).getM_value());
		    			parameters.put("DynamicJourney",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(5).getM_value());		    			
		    			parameters.put("RouteJourneyColumnName",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(6).getM_value());
		    			parameters.put("NavigationFormColumnName",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(7).getM_value());
		    			
		    			eventObject.put("parameters", parameters);
		    		}
    				if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("CreateTransaction"))
    				{
    					JSONObject parameters = new JSONObject();
		    			this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).setIformSession(objIFormSession);
		    			parameters.put("FormName",this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value());
		    			eventObject.put("parameters", parameters);
		    		}
    				
    				// Commands not matched above are still added, carrying only eventType and
    				// command with no parameters object.
    				commmandDataArray.add(eventObject);
    			}
        		// Only a flag is kept; the client-side executeWebService call receives the button
        		// and the event name, not the service list.
        		if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService() !=null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsWebService().size() >0) 
        		{
        			webService = true;
        		}
        		
        		if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService() !=null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCustomWebService().size() >0) 
        		{
        			customWebService = true;
        		}
        		
        		// Each DB-linking entry becomes one JSON object keyed by its position. For
        		// example, two entries give
        		// [{"event":"Click","index":0,"controls":...},{"event":"Click","index":1,"controls":...}].
        		if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo() !=null && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size() >0) 
        		{
        			for(int j=0;j<this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().size();j++)
        			{
        				JSONObject temp = new JSONObject();
        				temp.put("event", "Click");
        				temp.put("index", j);
        				temp.put("controls", this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_arrDBLinkingInfo().get(j).getM_strControls());
        				
        				DBLinkingArray.add(temp);
        			}
        			
        			DBLinking = true;
        		}
        		
        		// A server-side event adds makeAjaxCall with the id and event type, for example
        		// makeAjaxCall('btn1','Click');.
        		if(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).isM_bExecuteServerEvent()){
        			customActionStringBuilder.append("makeAjaxCall(")
        			.append("'")
        			.append(ctrlId)
        			.append("'")
        			.append(",")
        			.append("'")
        			.append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType())
        			.append("'")
        			.append(");");
        		}
        		// The custom action runs only if a global function of that name exists at click
        		// time. For example, "checkForm" becomes
        		// if(window.checkForm){checkForm(this,event);}.
        		if(!"".equals(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString().trim())){
        			customActionStringBuilder.append("if(window.")
        			.append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString())
        			.append("){")
        			.append(this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCustomActionString())
        			.append("(this,event);}");
        		}
        		break;
        	}
		}
			
			// onclick starts with the server and custom actions gathered above, followed by the
			// command, web service, DB linking, custom web service, sub-form and picklist calls in
			// that order.
			sb.append(" onclick=\"")
			.append(customActionStringBuilder.toString());
			
		try {
    		if (commmandDataArray.size()>0) {
    			// The command JSON is URL-encoded so its double quotes (%22) and single quotes
    			// (%27) cannot end the attribute or the script string. URLEncoder turns a space
    			// into "+", so "a b" becomes "a+b" and then "a%20b"; parentheses, slashes and
    			// colons are turned back into literal characters.
    			sb.append("executeCommand(event,this,'")
				.append(URLEncoder.encode(commmandDataArray.toString(),"UTF-8").replace("+", "%20").replace("%28","(").replace("%29",")").replace("%2F","/").replace("%3A",":"))
				.append("');");
    		}
    		// The call is guarded by a check that executeWebService exists, so the page does not
    		// fail when that script is not loaded.
    		if (webService) {
    			sb.append("if(window.executeWebService){executeWebService(this,event,'")
    			.append("Click")
    			.append("');}");
    		}
    		
    		// The DB-linking array is encoded the same way as the command JSON and is passed with
    		// the button id.
    		if (DBLinking) {
    			sb.append("executeDBLinking(event,")
    			.append("'")
            	.append(ctrlId)
            	.append("',")
            	.append("'"+URLEncoder.encode(DBLinkingArray.toString(),"UTF-8").replace("+", "%20")
    					.replace("%28","(").replace("%29",")").replace("%2F","/").replace("%3A",":")+"'")
            	.append(");");
    		}
    		
    		if(customWebService) 
    		{
    			sb.append("executeCustomWebService(this,event,'")
    			.append("Click")
    			.append("');");
    		}
		} catch(Exception e) {}
		
		// Any parsed sub-form frame makes the click open the sub-forms for this button id.
		if(frameList.size()>0)
		{
    		sb.append(" openSubForms(")
    		.append("'")
    		.append(ctrlId)
    		.append("'")
    		.append(");");
		}
		
		boolean isPicklist = false;
		String picklistHeader = "";
		String picklistQuery = "";
		String picklistBatchSize = "";
		String picklistCaching = "";
		// This scan covers every event, not only the first Click event, and does not require the
		// command-data flag. If several Click events use GetPickList, the last one's parameters
		// win.
		for(int i=0;i<this.getM_objControlEvent().getM_arrIFormEventInfo().size();i++)
		{
			if (this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strEventType().equalsIgnoreCase("Click") && this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_strCommand().equalsIgnoreCase("GetPickList")){
				isPicklist = true;
				picklistHeader = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(0).getM_value();
				picklistQuery = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(1).getM_value();
				picklistBatchSize = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(2).getM_value();
				picklistCaching = this.getM_objControlEvent().getM_arrIFormEventInfo().get(i).getM_lsCommandParameterInfo().get(3).getM_value();
			}
		}
		if(isPicklist)
		{
			// The batch size text fills both the batch size and the batch counter. It must be a
			// decimal integer; otherwise Integer.parseInt throws NumberFormatException, which this
			// method does not catch.
			Picklist m_objPicklist = new Picklist(objFormDef, objIFormSession, objWorkdeskModel);
			m_objPicklist.setM_strHeader(picklistHeader);
			m_objPicklist.setM_strQuery(picklistQuery);
			m_objPicklist.setM_iBatchSize(Integer.parseInt(picklistBatchSize));
			m_objPicklist.setM_iBatchCounter(Integer.parseInt(picklistBatchSize));
			m_objPicklist.setM_bCaching(Boolean.valueOf(picklistCaching));
			this.setM_objPicklist(m_objPicklist);
		
			// Each quote becomes a backslash and a quote in the output, so that after the
			// onclick attribute is read into script the header still sits inside the single-quoted
			// openModal argument.
			picklistHeader = picklistHeader.replace("'", "\\'");
			// openModal receives the id, the escaped header and the batch size text, so the client
			// modal can show the picklist attached above.
			sb.append("openModal('"+ctrlId+
					"','"+picklistHeader+
					"','"+picklistBatchSize+"');");
		}
		// Closes the onclick attribute opened before the custom actions.
		sb.append("\" ");
		String interfaceViewerMobileMode = objFormDef.getM_strMobileMode();
		// Only ios and android, in any letter case, count as mobile; in that mode a button with
		// sub-forms also opens the sub-form modal through its data attributes.
		boolean isMobileMode = "ios".equalsIgnoreCase(interfaceViewerMobileMode) || "android".equalsIgnoreCase(interfaceViewerMobileMode);
		if(frameList.size()>0 && isMobileMode)
		{
			sb.append("data-toggle=\"modal\" data-show=\"true\" data-target=\"#subFormModal\"");
		}
		sb.append(" > ");
		// IconAlignment "1" puts the image before the label and "2" puts it after. Any other value
		// shows no image even when an image URL is set. The image path is relative to
		// resources/images/.
		if(!this.getM_objControlStyle().getM_strImageBtnUrl().isEmpty()
				&& this.getM_objControlStyle().getM_strIconAlignment().equalsIgnoreCase("1"))
		{
			sb
			.append("<img src=\"resources/images/").append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strImageBtnUrl())).append("\"");
			sb.append("style=\""
					+ "margin-right:8px; max-height: 16px;"
					).append("\">");
			
		}
			     sb.append(IFormUtility.escapeStringforHTML(this.getM_strControlLabel()));
	    if(!this.getM_objControlStyle().getM_strImageBtnUrl().isEmpty()
	    		&& this.getM_objControlStyle().getM_strIconAlignment().equalsIgnoreCase("2"))
		{
			sb
			.append("<img src=\"resources/images/").append(IFormUtility.escapeStringforHTML(this.getM_objControlStyle().getM_strImageBtnUrl())).append("\"");
			sb.append("style=\""
					+ "margin-left:8px; max-height: 16px;"
					).append("\">");
			
		}
				sb.append("</button>")
				.append("</div>");
				// The script adds a style element to the page head when it runs, which gives the
				// hover and focus effects.
				sb.append("<script>");
				
		// style1, in any letter case, gives every .buttonStyle a shadow on hover. Other styles use
		// the border colour as the hover background. A button without its own border colour takes
		// the global one and styles the shared class. A button with its own colour is styled only
		// through its id selector; for example, "ccc" gives #btn1:hover{background-color: #ccc
		// ...}.
		if(controlStyle.equalsIgnoreCase("style1"))
		{
			sb.append("$('<style>.buttonStyle:hover{box-shadow: 2px 2px 10px #888888;}.buttonStyle:focus{box-shadow: 2px 2px 10px #888888;}</style>').appendTo('head')");
		}
		else
		{
			String borderColor = this.getM_objControlStyle().getM_strBorderColor() ;
			if(this.getM_objControlStyle().getM_strBorderColor().equals(""))
			{
				borderColor = objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor();
				sb.append("$('<style>.buttonStyle:hover{background-color: #"+borderColor+" !important;color: #fff !important;}.buttonStyle:focus{background-color: #"+borderColor+" !important;color: #fff !important;}</style>').appendTo('head')");
			}else
			{	
				sb.append("$('<style>#"+ctrlId+":hover{background-color: #"+borderColor+" !important;color: #fff !important;}#"+ctrlId+":focus{background-color: #"+borderColor+" !important;color: #fff !important;}</style>').appendTo('head')");
			}
		}
				sb.append("</script>");
		
		return sb;
	}
 
	@Override
	public String getControlType() {
		return "button";
	}
	
	/**
	 * Writes one Control element holding Style, Event, SubFormXML and DataClass children under the
	 * parent. The base class fills the Control element first, and setStyleProperties runs before
	 * any style value is read, so the values written reflect what that call leaves in place.
	 */
	@Override
		public void appendControlElement(Element parent) {
		Element control = new Element("Control");
		super.appendControlElement(control);
		
		IFormUtility.setStyleProperties(this.getM_objControlStyle(), "button");

		Element style = new Element("Style");
		
		String fontstyle =  this.getM_objControlStyle().getM_strFontstyle();
		String fontWeight =  this.getM_objControlStyle().getM_strFontWeight();
		String fontSize =  this.getM_objControlStyle().getM_strFontSize();
		String fontColor =  this.getM_objControlStyle().getM_strFontColor();
		String fontFamily =  this.getM_objControlStyle().getM_strFontFamily();
		String backColor =  this.getM_objControlStyle().getM_strBackColor();
		String controlStyle =  this.getM_objControlStyle().getM_strControlStyle();
		String borderColor =  this.getM_objControlStyle().getM_strBorderColor();
		String borderWidth =  this.getM_objControlStyle().getM_strBorderWidth();
		
		String verticalAlignment =  this.getM_objControlStyle().getM_strVerticalAlignment();
		if(this.getGlobalStyle() !=null && this.getGlobalStyle().getM_objButtonFormStyle().getM_strFontstyle()!=null){
			style.addAttribute(new Attribute("FontStyle", fontstyle.equals(this.getGlobalStyle().getM_objButtonFormStyle().getM_strFontstyle()) ? "" : fontstyle ));
		}
		if(this.getGlobalStyle() !=null && this.getGlobalStyle().getM_objButtonFormStyle().getM_strFontWeight()!=null){
			style.addAttribute(new Attribute("FontWeight", fontWeight.equals(this.getGlobalStyle().getM_objButtonFormStyle().getM_strFontWeight()) ? "" : fontWeight ));
		}
		if(this.getGlobalStyle() !=null && this.getGlobalStyle().getM_objButtonFormStyle().getM_strFontSize()!=null){
			style.addAttribute(new Attribute("FontSize", fontSize.equals(this.getGlobalStyle().getM_objButtonFormStyle().getM_strFontSize()) ? "" : fontSize ));
		}
		if(this.getGlobalStyle() !=null && this.getGlobalStyle().getM_objButtonFormStyle().getM_strFontColor()!=null){
			style.addAttribute(new Attribute("FontColor", fontColor.equals(this.getGlobalStyle().getM_objButtonFormStyle().getM_strFontColor()) ? "" : fontColor ));
		}
		if(this.getGlobalStyle() !=null && this.getGlobalStyle().getM_objButtonFormStyle().getM_strFontFamily()!=null){
			style.addAttribute(new Attribute("FontFamily", fontFamily.equals(this.getGlobalStyle().getM_objButtonFormStyle().getM_strFontFamily()) ? "" : fontFamily ));
		}
		if(this.getGlobalStyle() !=null && this.getGlobalStyle().getM_objButtonFormStyle().getM_strBackColor()!=null){
			style.addAttribute(new Attribute("BackColor", backColor.equals(this.getGlobalStyle().getM_objButtonFormStyle().getM_strBackColor()) ? "" : backColor ));
		}
		
		// Visible, VerticalAlignment and Enable are always written; String.valueOf turns a null
		// value into the text "null".
		style.addAttribute(new Attribute("Visible", String.valueOf(this.getM_objControlStyle().getM_strVisible())));
		style.addAttribute(new Attribute("VerticalAlignment", String.valueOf(this.getM_objControlStyle().getM_strVerticalAlignment())));
		if(this.getM_objControlStyle().getM_strControlStyle()!=null && this.getGlobalStyle() !=null && this.getGlobalStyle().getM_objButtonFormStyle().getM_strControlStyle()!=null){
			style.addAttribute(new Attribute("ControlStyle", controlStyle.equals(this.getGlobalStyle().getM_objButtonFormStyle().getM_strControlStyle()) ? "" : controlStyle));
		}
		
		if(this.getM_objControlStyle().getM_strBorderColor()!=null && this.getGlobalStyle() !=null && this.getGlobalStyle().getM_objButtonFormStyle().getM_strBorderColor()!=null){
			style.addAttribute(new Attribute("BorderColor", borderColor.equals(this.getGlobalStyle().getM_objButtonFormStyle().getM_strBorderColor()) ? "" : borderColor));	
		}
		if(this.getM_objControlStyle().getM_strBorderWidth()!=null && this.getGlobalStyle() !=null && this.getGlobalStyle().getM_objButtonFormStyle().getM_strBorderWidth()!=null){
			style.addAttribute(new Attribute("BorderWidth", borderWidth.equals(this.getGlobalStyle().getM_objButtonFormStyle().getM_strBorderWidth()) ? "" : borderWidth));	
		}
	
		if(this.getM_objControlStyle().getM_strGrouping()!=null){
			style.addAttribute(new Attribute("Grouping",this.getM_objControlStyle().getM_strGrouping()));	
		}	
		
		if(this.getM_objControlStyle().getM_strMergeSection()!=null){
			style.addAttribute(new Attribute("MergeSection",this.getM_objControlStyle().getM_strMergeSection()));	
		}	

		if(this.getM_objControlStyle().getM_strBtnAlignment()!=null){
			style.addAttribute(new Attribute("BtnAlignment",this.getM_objControlStyle().getM_strBtnAlignment()));	
		}	
		
		if(this.getM_objControlStyle().getM_strShiftColumn()!=null){
			style.addAttribute(new Attribute("ShiftColumn",this.getM_objControlStyle().getM_strShiftColumn()));	
		}	
		
		// The vertical alignment is written a second time under the name VerticalColumn.
		if(this.getM_objControlStyle().getM_strVerticalAlignment()!=null){
			style.addAttribute(new Attribute("VerticalColumn",this.getM_objControlStyle().getM_strVerticalAlignment()));	
		}
		
		if(this.getM_objControlStyle().getM_strImageBtnUrl()!=null){
			style.addAttribute(new Attribute("ImagePath",this.getM_objControlStyle().getM_strImageBtnUrl()));	
		}			
			if(this.getM_objControlStyle().getM_strIconAlignment()!=null){
				style.addAttribute(new Attribute("IconAlignment",this.getM_objControlStyle().getM_strIconAlignment()));	
			}
		String toolTip = this.getM_objControlStyle().getM_strTooltip() ;
		if(toolTip != null){
			style.addAttribute(new Attribute("ToolTip", toolTip));
		}
		String dText = this.getM_objControlStyle().getM_strDescriptionText() ;
		if(dText != null){
			style.addAttribute(new Attribute("Summary", dText));
		}
		String strCustId = this.getM_objControlStyle().getM_strCustomControlId() ;
		if(strCustId != null){
			style.addAttribute(new Attribute("CustomId", strCustId));
		}
		style.addAttribute(new Attribute("Enable", String.valueOf(this.getM_objControlStyle().getM_strEnable())));
		String combinedFontWeight =this.getM_objControlStyle().getM_strCombinedFontWeight();
		if(combinedFontWeight!=null){
			style.addAttribute(new Attribute("CombinedFontWeight", getM_objControlStyle().getM_strCombinedFontWeight()));
		}
		control.appendChild(style);
		
		Element event = new Element("Event");
		appendEventXML(event, this);
		control.appendChild(event);
		
		// SubFormName is always written, as an empty element when no name is set. Only frames
		// flagged as sub-form frames are nested in it; other frames in the list are not written.
		Element subFormElement = new Element("SubFormXML");
		Element formNameElement = new Element("SubFormName");
		formNameElement.appendChild(getSubFormName());
		subFormElement.appendChild(formNameElement);	
		for(int i = 0; i < this.frameList.size(); i++) 
		{
			IControl eFrame = frameList.get(i);
			// The type string is checked before each cast, so a control of any other type in the
			// list is skipped, not cast.
			if (eFrame.getControlType().equalsIgnoreCase("headerframe") && ((EHeaderFrameControl)eFrame).isIsSubFormFrame())
			{
				eFrame.appendControlElement(subFormElement);
			}
			else if(eFrame.getControlType().equalsIgnoreCase("frame") && ((EFrameControl)eFrame).isIsSubFormFrame())
			{
				eFrame.appendControlElement(subFormElement);
			}
		}
		IFormDesigner m_objDesigner = null;
		
		control.appendChild(subFormElement);
		
		// The data class name goes in a Name attribute on its own child element.
		Element dataClass = new Element("DataClass");
		dataClass.addAttribute(new Attribute("Name", this.getM_strDataClassName()));
		control.appendChild(dataClass);
		
		parent.appendChild(control);
		
	}

	/**
	 * Expects a Style child; XOM's getFirstChildElement returns null when it is missing, and the
	 * first attribute read then throws NullPointerException. Attributes that are absent get these
	 * defaults: ControlStyle Style1, BorderColor ccc, BorderWidth 1, Grouping 1, MergeSection 1,
	 * BtnAlignment 1, ShiftColumn 0, VerticalAlignment 1, IconAlignment 1, and empty image,
	 * tooltip, summary and custom id.
	 */
	@Override
	public void parseControlElement(Element e)
	{
		super.parseControlElement(e);
		Element style=e.getFirstChildElement("Style");
		// These setters copy attributes as found, null included; the null checks further down then
		// replace the vertical and icon alignment with their defaults.
		this.getM_objControlStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
		this.getM_objControlStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
		this.getM_objControlStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
		this.getM_objControlStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
		this.getM_objControlStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
		this.getM_objControlStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
		this.getM_objControlStyle().setM_strEnable(style.getAttributeValue("Enable"));
		this.getM_objControlStyle().setM_strVisible(style.getAttributeValue("Visible"));	
		this.getM_objControlStyle().setM_strVerticalAlignment(style.getAttributeValue("VerticalAlignment"));
		this.getM_objControlStyle().setM_strIconAlignment(style.getAttributeValue("IconAlignment"));
		
		
		if(style.getAttributeValue("ControlStyle")!=null){
			this.getM_objControlStyle().setM_strControlStyle(style.getAttributeValue("ControlStyle"));
		}
		else{
			this.getM_objControlStyle().setM_strControlStyle("Style1");
		}
		
		if(style.getAttributeValue("BorderColor")!=null){
			this.getM_objControlStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
		}else{
			this.getM_objControlStyle().setM_strBorderColor("ccc");
		}
		
		if(style.getAttributeValue("BorderWidth")!=null){
			this.getM_objControlStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
		}
		else{
			this.getM_objControlStyle().setM_strBorderWidth("1");
		}	
		if(style.getAttributeValue("Grouping")!=null){
			this.getM_objControlStyle().setM_strGrouping(style.getAttributeValue("Grouping"));
		}else{
			this.getM_objControlStyle().setM_strGrouping("1");
		}

		if(style.getAttributeValue("MergeSection")!=null){
			this.getM_objControlStyle().setM_strMergeSection(style.getAttributeValue("MergeSection"));
		}else{
			this.getM_objControlStyle().setM_strMergeSection("1");
		}	
		if(style.getAttributeValue("BtnAlignment")!=null){
			this.getM_objControlStyle().setM_strBtnAlignment(style.getAttributeValue("BtnAlignment"));
		}else{
			this.getM_objControlStyle().setM_strBtnAlignment("1");
		}	
		
		if(style.getAttributeValue("ShiftColumn")!=null){
			this.getM_objControlStyle().setM_strShiftColumn(style.getAttributeValue("ShiftColumn"));
		}else{
			this.getM_objControlStyle().setM_strShiftColumn("0");
		}	
		
		if(style.getAttribute("VerticalAlignment")!=null){
			this.getM_objControlStyle().setM_strVerticalAlignment(style.getAttributeValue("VerticalAlignment"));
		}
		else{
			this.getM_objControlStyle().setM_strVerticalAlignment("1");
		}



		if(style.getAttribute("ImagePath")!=null){
			this.getM_objControlStyle().setM_strImageBtnUrl(style.getAttributeValue("ImagePath"));
		}
		else{
			this.getM_objControlStyle().setM_strImageBtnUrl("");
		}
		if(style.getAttribute("IconAlignment")!=null){
			this.getM_objControlStyle().setM_strIconAlignment(style.getAttributeValue("IconAlignment"));
		}
		else{
			this.getM_objControlStyle().setM_strIconAlignment("1");
		}
		if(style.getAttribute("ToolTip")!=null){
			this.getM_objControlStyle().setM_strTooltip(style.getAttributeValue("ToolTip"));
		}
		else{
			this.getM_objControlStyle().setM_strTooltip("");
		}
		if(style.getAttribute("Summary")!=null){
			this.getM_objControlStyle().setM_strDescriptionText(style.getAttributeValue("Summary"));
		}
		else{
			this.getM_objControlStyle().setM_strDescriptionText("");
		}
		
		if(style.getAttribute("CustomId")!=null){
			this.getM_objControlStyle().setM_strCustomControlId(style.getAttributeValue("CustomId"));
		}
		else{
			this.getM_objControlStyle().setM_strCustomControlId("");
		}
		// A missing CombinedFontWeight leaves the current value unchanged instead of setting a
		// default.
		if(style.getAttribute("CombinedFontWeight")!=null){
			this.getM_objControlStyle().setM_strCombinedFontWeight(style.getAttributeValue("CombinedFontWeight"));
		}	
		
		//Parse the EventElement
		Element event = e.getFirstChildElement("Event");
		// Events are parsed before the sub-form frames, so the event list is filled even when
		// SubFormXML is missing.
		parseEventXML(event, this);
		
		String subFormAlias = null;
		
		// SubFormXML is optional; without it no frames are added and the control-set info is left
		// unchanged.
		Element subFormElement = e.getFirstChildElement("SubFormXML");
		if(subFormElement !=null ){
			Elements eframes = subFormElement.getChildElements("Frame");
			Elements headerframe = subFormElement.getChildElements("HeaderFrame");
			if(subFormElement.getFirstChildElement("SubFormName")!=null)
			{
				subFormAlias = subFormElement.getFirstChildElement("SubFormName").getValue();
				setSubFormName(subFormAlias);
			}
			
			// Only the first HeaderFrame is used; it is added to the list before the plain frames,
			// so it comes first in frameList.
			if(headerframe.size()>0){
				
				Element frame = headerframe.get(0);
				String fname="";
				String ftype="";
				
				// The button's own queue variable, form name and form type are copied onto the
				// frame element before that element is parsed, so the frame sees them too.
				if(	e.getAttribute("AssociateQueueVariable")!=null){
					Attribute queueVar = new Attribute("AssociateQueueVariable",e.getAttributeValue("AssociateQueueVariable"));
					frame.addAttribute(queueVar);
				}
				
				if(	e.getAttribute("FormName")!=null){
					fname = e.getAttributeValue("FormName");
					Attribute fn = new Attribute("FormName",e.getAttributeValue("FormName"));
					frame.addAttribute(fn);
				}
				
				if(	e.getAttribute("FormType")!=null){
					ftype = e.getAttributeValue("FormType");
					Attribute ft = new Attribute("FormType",e.getAttributeValue("FormType"));
					frame.addAttribute(ft);
				}
				IControl eFrame;
				// Form type "FF", in any letter case, passes the type and form name to the
				// factory; other types create the frame with empty values.
				if(ftype.equalsIgnoreCase("FF")){
					eFrame = EControlUtility.getNewEControl("headerframe", controlIdCounterMap,"","FF",fname);
				}
				else{
					eFrame = EControlUtility.getNewEControl("headerframe", controlIdCounterMap,"","","");
				}
				((EHeaderFrameControl)eFrame).setControlIdCounterMap(controlIdCounterMap);
				((EHeaderFrameControl)eFrame).setIsHeaderSection(true);
				((EHeaderFrameControl)eFrame).setIsSubFormFrame(true);
				((EHeaderFrameControl)eFrame).parseControlElement(frame);
				// Each frame is created from the shared counter map and is then given the same
				// map, so ids stay unique across the button and its frames.
				frameList.add(eFrame);
			}
			// Every plain Frame child becomes a sub-form frame, in document order, after the
			// header frame.
			for(int j=0;j<eframes.size();j++)
			{
				Element frame = eframes.get(j);
				String fname="";
				String ftype="";
				
				if(	e.getAttribute("AssociateQueueVariable")!=null){
					Attribute queueVar = new Attribute("AssociateQueueVariable",e.getAttributeValue("AssociateQueueVariable"));
					frame.addAttribute(queueVar);
				}
				
				if(	e.getAttribute("FormName")!=null){
					fname = e.getAttributeValue("FormName");
					Attribute fn = new Attribute("FormName",e.getAttributeValue("FormName"));
					frame.addAttribute(fn);
				}
				
				if(	e.getAttribute("FormType")!=null){
					ftype = e.getAttributeValue("FormType");
					Attribute ft = new Attribute("FormType",e.getAttributeValue("FormType"));
					frame.addAttribute(ft);
				}
				IControl eFrame;
				if(ftype.equalsIgnoreCase("FF")){
					eFrame = EControlUtility.getNewEControl("frame", controlIdCounterMap,"","FF",fname);
				}
				else{
					eFrame = EControlUtility.getNewEControl("frame", controlIdCounterMap,"","","");
				}
				((EFrameControl)eFrame).setControlIdCounterMap(controlIdCounterMap);
				((EFrameControl)eFrame).setIsSubFormFrame(true);
				((EFrameControl)eFrame).parseControlElement(frame);
				frameList.add(eFrame);
			}
		}		
		
		Element dataClassElement = e.getFirstChildElement("DataClass");
		IFormDesigner m_objDesigner = null;
		// The control-group element is stored as XML text; it is read back through
		// getControlSetInfo.
		if (subFormElement != null && subFormElement.getFirstChildElement("ControlGroupsInfo") != null){
			setControlSetInfo(subFormElement.getFirstChildElement("ControlGroupsInfo"));
		}
		
	}
	
	/**
	 * Only the control id is updated, trimmed; a Control element without a ControlId attribute
	 * makes trim throw NullPointerException.
	 */
	public void updateControlID(Element e)
	{
		Element style=e.getFirstChildElement("Style");
		this.setM_strControlId(e.getAttributeValue("ControlId").trim());
	}
	
	private IGlobalFormStyle getGlobalStyle(){
		IFormDesigner m_objDesigner = null;
		return null;
	}

	private void fillDefaultStyle() {
	}

	/**
	 * Returns the live list, so changes made by the caller change what is rendered and serialised.
	 */
	public List<IControl> getFrameList() {
		return frameList;
	}

	/**
	 * Replaces the whole list; the frames in the new list keep whatever counter map they already
	 * hold.
	 */
	public void setFrameList(List<IControl> frameList) {
		this.frameList = frameList;
	}

	/**
	 * Returns the same map the frames share, not a copy.
	 */
	@Override
	public HashMap<String, Integer> getControlIdCounterMap() {
		return controlIdCounterMap;
	}

	@Override
	public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap) {
		this.controlIdCounterMap = controlIdCounterMap;
	}

	public String getSubFormName() {
		return subFormName;
	}

	public void setSubFormName(String subFormName) {
		this.subFormName = subFormName;
	}
	
	/**
	 * Parses the stored text each time and returns the root element. When nothing has been stored,
	 * StringReader rejects the null text; that exception, like any parse failure, goes to the
	 * error log and null is returned.
	 */
	public Element getControlSetInfo() {
		Builder parser = new Builder();
		Document document = null;
		try {
			document = new XOMadapter().convert(new StringReader(this.controlSetInfo));
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null,"InterfaceViewer","Exception in method EButtonControl:getControlSetInfo..."+ex.getMessage(),ex);
		}
		Element element = null;
		if(document != null)
		{
			element = document.getRootElement();
		}			
		return element;
	}

	/**
	 * Stores the element's serialised XML; a null argument throws NullPointerException.
	 */
	public void setControlSetInfo(Element controlSetInfo) {
		this.controlSetInfo = controlSetInfo.toXML();
	}

	/**
	 * From JSON, only CustomId is read out of the style object, and other style keys are left to
	 * the base parse. A style object without CustomId sets the custom id to empty. A JSON object
	 * with no style leaves the custom id unchanged.
	 */
	@Override
	public void parseControlElement(JSONObject frameObject) {
		super.parseControlElement(frameObject);
		JSONObject frameStyle;
		if(frameObject.get("style") != null)
		{
			frameStyle = (JSONObject) frameObject.get("style");
			if(frameStyle.get("CustomId") != null)
			{
				this.getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
			}
			else
			{
				this.getM_objControlStyle().setM_strCustomControlId("");
			}
		}
		if(frameObject.get("event") != null)
		{
			// The event object is passed to parseEventJson to fill the event list that
			// getRenderBlock reads.
			JSONObject eventJson = (JSONObject) frameObject.get("event");
			parseEventJson(eventJson, this);
		}
	}
}
