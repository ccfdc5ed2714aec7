/*
 * Creates form control objects from a type name and gives each a sequential id taken from a
 * per-type counter map that the caller owns. getNewEControl picks the concrete control class,
 * builds the id and increments the matching counter. The two getEControl overloads read the type
 * from a JSON object or an XML element and pass it to getNewEControl. They then set the
 * advanced-modal flag and let the new control parse its own definition. The counter map is changed
 * in place, and container controls (frames, tabs, sheets, header frames, list views, buttons) are
 * handed that same map.
 */
package com.garlevel.iforms.controls.util;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.ECheckBoxControl;
import com.garlevel.iforms.controls.EColumnSpaceControl;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.controls.EDateTimeControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.EIframeControl;
import com.garlevel.iforms.controls.EImageControl;
import com.garlevel.iforms.controls.ELabelControl;
import com.garlevel.iforms.controls.EMapControl;
import com.garlevel.iforms.controls.EParagraphControl;
import com.garlevel.iforms.controls.ERadioControl;
import com.garlevel.iforms.controls.ERowSpaceControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.ETextAreaControl;
import com.garlevel.iforms.controls.ETextControl;
import com.garlevel.iforms.controls.EToggleControl;
import com.garlevel.iforms.controls.EVideoControl;

import java.io.Serializable;
import java.util.HashMap;

import nu.xom.Element;

import org.json.simple.JSONObject;

/**
 * Holds no state; every member is a static factory method, so nothing is shared between calls
 * except the counter map the caller passes in.
 */
public class EControlUtility implements Serializable
{
	/**
	 * Matches strType without regard to case and returns null when no branch matches. strType and
	 * formType must not be null, because equalsIgnoreCase is called on them. The map must already
	 * hold an entry for the counter key of the matched branch. Otherwise the get in the increment
	 * returns null and unboxing it throws a NullPointerException. Example: formType "FF", formName
	 * "order" and a label counter of 3 give the id "order_label3" and leave the counter at 4.
	 */
	public static IControl getNewEControl(String strType, HashMap<String,Integer> controlIdCounterMap, String strName,String formType, String formName)
	{
		IControl econtrol = null;
		// A null name becomes empty so that the equalsIgnoreCase checks below and the
		// custom-control id concatenation do not fail or produce the text "null".
		if(strName==null)
			strName="";
		// Links reuse the label class and the "label" counter; the link flag is set when either
		// the type or the name is "link".
		if(strType.equalsIgnoreCase("label") || strType.equalsIgnoreCase("link"))
		{
			econtrol = new ELabelControl();
			if(formType.equalsIgnoreCase("FF"))
				((ELabelControl)econtrol).setM_strControlId(formName+"_"+"label"+controlIdCounterMap.get("label"));
			else
				((ELabelControl)econtrol).setM_strControlId("label"+controlIdCounterMap.get("label"));
			if(strType.equalsIgnoreCase("link") || strName.equalsIgnoreCase("link"))
				((ELabelControl)econtrol).setLink(true);
			// The counter is raised only after the id is built, so each id carries the value from
			// before the increment.
			controlIdCounterMap.put("label", controlIdCounterMap.get("label")+1);
		}
		else if(strType.equalsIgnoreCase("textbox") || strType.equalsIgnoreCase("picklist") || strType.equalsIgnoreCase("password"))
		{
			econtrol = new ETextControl();
			if(formType.equalsIgnoreCase("FF"))
				((ETextControl)econtrol).setM_strControlId(formName+"_"+"textbox"+controlIdCounterMap.get("textbox"));
			else
				((ETextControl)econtrol).setM_strControlId("textbox"+controlIdCounterMap.get("textbox"));
			if(strType.equalsIgnoreCase("picklist") || strName.equalsIgnoreCase("picklist"))
				((ETextControl)econtrol).setPicklist(true);
			controlIdCounterMap.put("textbox", controlIdCounterMap.get("textbox")+1);
		}
		else if(strType.equalsIgnoreCase("textarea") || strType.equalsIgnoreCase("richtexteditor"))
		{
			econtrol = new ETextAreaControl();
			if(formType.equalsIgnoreCase("FF"))
				((ETextAreaControl)econtrol).setM_strControlId(formName+"_"+"textarea"+controlIdCounterMap.get("textarea"));
			else
				((ETextAreaControl)econtrol).setM_strControlId("textarea"+controlIdCounterMap.get("textarea"));
			
			controlIdCounterMap.put("textarea", controlIdCounterMap.get("textarea")+1);
		}
		else if(strType.equalsIgnoreCase("button"))
		{
			econtrol = new EButtonControl();
			if(formType.equalsIgnoreCase("FF"))
				((EButtonControl)econtrol).setM_strControlId(formName+"_"+"button"+controlIdCounterMap.get("button"));
			else
				((EButtonControl)econtrol).setM_strControlId("button"+controlIdCounterMap.get("button"));
			controlIdCounterMap.put("button", controlIdCounterMap.get("button")+1);
		}
		else if(strType.equalsIgnoreCase("combo"))
		{
			econtrol = new EComboControl();
			if(formType.equalsIgnoreCase("FF"))
				((EComboControl)econtrol).setM_strControlId(formName+"_"+"combo"+controlIdCounterMap.get("combo"));
			else
				((EComboControl)econtrol).setM_strControlId("combo"+controlIdCounterMap.get("combo"));
			controlIdCounterMap.put("combo", controlIdCounterMap.get("combo")+1);
		}
		else if(strType.equalsIgnoreCase("listbox"))
		{
			econtrol = new EComboControl();
			if(formType.equalsIgnoreCase("FF"))
				((EComboControl)econtrol).setM_strControlId(formName+"_"+"listbox"+controlIdCounterMap.get("listbox"));
			else
				((EComboControl)econtrol).setM_strControlId("listbox"+controlIdCounterMap.get("listbox"));
			((EComboControl)econtrol).setM_strControlLabel("List Box");
			((EComboControl)econtrol).setM_strControlType("listbox");
			((EComboControl)econtrol).setM_strControlTypeLabel("List Box");
			
			controlIdCounterMap.put("listbox", controlIdCounterMap.get("listbox")+1);
		}
		else if(strType.equalsIgnoreCase("datepick"))
		{
			econtrol = new EDateTimeControl();
			if(formType.equalsIgnoreCase("FF"))
				((EDateTimeControl)econtrol).setM_strControlId(formName+"_"+"datepick"+controlIdCounterMap.get("datepick"));
			else
				((EDateTimeControl)econtrol).setM_strControlId("datepick"+controlIdCounterMap.get("datepick"));
			controlIdCounterMap.put("datepick", controlIdCounterMap.get("datepick")+1);
		}
		else if(strType.equalsIgnoreCase("radio"))
		{
			econtrol = new ERadioControl();
			if(formType.equalsIgnoreCase("FF"))
				((ERadioControl)econtrol).setM_strControlId(formName+"_"+"radio"+controlIdCounterMap.get("radio"));
			else
				((ERadioControl)econtrol).setM_strControlId("radio"+controlIdCounterMap.get("radio"));
			controlIdCounterMap.put("radio", controlIdCounterMap.get("radio")+1);
		}
		else if(strType.equalsIgnoreCase("checkbox"))
		{
			econtrol = new ECheckBoxControl();
			if(formType.equalsIgnoreCase("FF"))
				((ECheckBoxControl)econtrol).setM_strControlId(formName+"_"+"checkbox"+controlIdCounterMap.get("checkbox"));
			else
				((ECheckBoxControl)econtrol).setM_strControlId("checkbox"+controlIdCounterMap.get("checkbox"));
			controlIdCounterMap.put("checkbox", controlIdCounterMap.get("checkbox")+1);
		}
		else if(strType.equalsIgnoreCase("toggle"))
		{ 
			econtrol = new EToggleControl();
			if(formType.equalsIgnoreCase("FF"))
				((EToggleControl)econtrol).setM_strControlId(formName+"_"+"toggle"+controlIdCounterMap.get("toggle"));
			else
				((EToggleControl)econtrol).setM_strControlId("toggle"+controlIdCounterMap.get("toggle"));
			controlIdCounterMap.put("toggle", controlIdCounterMap.get("toggle")+1);
		}
		else if(strType.equalsIgnoreCase("paragraph"))
		{
			econtrol = new EParagraphControl();
			if(formType.equalsIgnoreCase("FF"))
				((EParagraphControl)econtrol).setM_strControlId(formName+"_"+"paragraph"+controlIdCounterMap.get("paragraph"));
			else
				((EParagraphControl)econtrol).setM_strControlId("paragraph"+controlIdCounterMap.get("paragraph"));
			controlIdCounterMap.put("paragraph", controlIdCounterMap.get("paragraph")+1);
		}
		else if(strType.equalsIgnoreCase("imagecarousel"))
		{
			econtrol = new EParagraphControl();
			if(formType.equalsIgnoreCase("FF"))
				((EParagraphControl)econtrol).setM_strControlId(formName+"_"+"imagecarousel"+controlIdCounterMap.get("imagecarousel"));
			else
				((EParagraphControl)econtrol).setM_strControlId("imagecarousel"+controlIdCounterMap.get("imagecarousel"));
			controlIdCounterMap.put("imagecarousel", controlIdCounterMap.get("imagecarousel")+1);
		}
		else if(strType.equalsIgnoreCase("image"))
		{
			econtrol = new EImageControl();
			if(formType.equalsIgnoreCase("FF"))
				((EImageControl)econtrol).setM_strControlId(formName+"_"+"image"+controlIdCounterMap.get("image"));
			else
				((EImageControl)econtrol).setM_strControlId("image"+controlIdCounterMap.get("image"));
			controlIdCounterMap.put("image", controlIdCounterMap.get("image")+1);
		}
		else if(strType.equalsIgnoreCase("iframe") || strType.equalsIgnoreCase("report"))
		{
			econtrol = new EIframeControl();
			if(formType.equalsIgnoreCase("FF"))
				((EIframeControl)econtrol).setM_strControlId(formName+"_"+"iframe"+controlIdCounterMap.get("iframe"));
			else
				((EIframeControl)econtrol).setM_strControlId("iframe"+controlIdCounterMap.get("iframe"));
			controlIdCounterMap.put("iframe", controlIdCounterMap.get("iframe")+1);
		}
		else if(strType.equalsIgnoreCase("table"))
		{
			econtrol = new ETableControl();
			if(formType.equalsIgnoreCase("FF"))
				((ETableControl)econtrol).setM_strControlId(formName+"_"+"table"+controlIdCounterMap.get("table"));
			else
				((ETableControl)econtrol).setM_strControlId("table"+controlIdCounterMap.get("table"));
			controlIdCounterMap.put("table", controlIdCounterMap.get("table")+1);
		}
		else if(strType.equalsIgnoreCase("listView"))
		{
			econtrol = new ETableControl("listView","table"+controlIdCounterMap.get("table"));
			if(formType.equalsIgnoreCase("FF"))
				((ETableControl)econtrol).setM_strControlId(formName+"_"+"table"+controlIdCounterMap.get("table"));
			else
				((ETableControl)econtrol).setM_strControlId("table"+controlIdCounterMap.get("table"));
			controlIdCounterMap.put("table", controlIdCounterMap.get("table")+1);
			((ETableControl)econtrol).setControlIdCounterMap(controlIdCounterMap);
		}
		else if(strType.equalsIgnoreCase("advancelistView"))
		{
			econtrol = new ETableControl("advancelistView","table"+controlIdCounterMap.get("table"));
			if(formType.equalsIgnoreCase("FF"))
				((ETableControl)econtrol).setM_strControlId(formName+"_"+"table"+controlIdCounterMap.get("table"));
			else
				((ETableControl)econtrol).setM_strControlId("table"+controlIdCounterMap.get("table"));
			controlIdCounterMap.put("table", controlIdCounterMap.get("table")+1);
			((ETableControl)econtrol).setControlIdCounterMap(controlIdCounterMap);
		}
		else if(strType.equalsIgnoreCase("frame"))
		{
			econtrol = new EFrameControl();
			if(formType.equalsIgnoreCase("FF"))
				((EFrameControl)econtrol).setM_strControlId(formName+"_"+"frame"+controlIdCounterMap.get("frame"));
			else
				((EFrameControl)econtrol).setM_strControlId("frame"+controlIdCounterMap.get("frame"));
			((EFrameControl)econtrol).setControlIdCounterMap(controlIdCounterMap);
			controlIdCounterMap.put("frame", controlIdCounterMap.get("frame")+1);
		}
		else if(strType.equalsIgnoreCase("tab") || strType.equalsIgnoreCase("Menu"))
		{
			econtrol = new ETabControl();
			if(formType.equalsIgnoreCase("FF"))
				((ETabControl)econtrol).setM_strControlId(formName+"_"+"tab"+controlIdCounterMap.get("tab"));
			else
				((ETabControl)econtrol).setM_strControlId("tab"+controlIdCounterMap.get("tab"));
			((ETabControl)econtrol).setControlIdCounterMap(controlIdCounterMap);
			controlIdCounterMap.put("tab", controlIdCounterMap.get("tab")+1);
		}
		else if (strType.equalsIgnoreCase("sheet"))
		{
			econtrol = new ETabSheetControl();
			if(formType.equalsIgnoreCase("FF"))
				((ETabSheetControl)econtrol).setM_strControlId(formName+"_"+"sheet"+controlIdCounterMap.get("sheet"));
			else
				((ETabSheetControl)econtrol).setM_strControlId("sheet"+controlIdCounterMap.get("sheet"));
			((ETabSheetControl)econtrol).setControlIdCounterMap(controlIdCounterMap);
			controlIdCounterMap.put("sheet", controlIdCounterMap.get("sheet")+1);
		}
		else if(strType.equalsIgnoreCase("map"))
		{
			econtrol = new EMapControl();
			if(formType.equalsIgnoreCase("FF"))
				((EMapControl)econtrol).setM_strControlId(formName+"_"+"map"+controlIdCounterMap.get("map"));
			else
				((EMapControl)econtrol).setM_strControlId("map"+controlIdCounterMap.get("map"));
			controlIdCounterMap.put("map", controlIdCounterMap.get("map")+1);
		}
		else if(strType.equalsIgnoreCase("video"))
		{
			econtrol = new EVideoControl();
			if(formType.equalsIgnoreCase("FF"))
				((EVideoControl)econtrol).setM_strControlId(formName+"_"+"video"+controlIdCounterMap.get("video"));
			else
				((EVideoControl)econtrol).setM_strControlId("video"+controlIdCounterMap.get("video"));
			controlIdCounterMap.put("video", controlIdCounterMap.get("video")+1);
		}
		else if(strType.equalsIgnoreCase("headerframe"))
		{
			econtrol = new EHeaderFrameControl();
			if(formType.equalsIgnoreCase("FF"))
				((EHeaderFrameControl)econtrol).setM_strControlId(formName+"_"+"headerframe"+controlIdCounterMap.get("headerframe"));
			else
				((EHeaderFrameControl)econtrol).setM_strControlId("headerframe"+controlIdCounterMap.get("headerframe"));
			((EHeaderFrameControl)econtrol).setControlIdCounterMap(controlIdCounterMap);
			controlIdCounterMap.put("headerframe", controlIdCounterMap.get("headerframe")+1);
		}
		else if(strType.equalsIgnoreCase("EmptyCell"))
		{
			econtrol = new EColumnSpaceControl();
			if(formType.equalsIgnoreCase("FF"))
				((EColumnSpaceControl)econtrol).setM_strControlId(formName+"_"+"EmptyCell"+controlIdCounterMap.get("EmptyCell"));
			else
				((EColumnSpaceControl)econtrol).setM_strControlId("EmptyCell"+controlIdCounterMap.get("EmptyCell"));
			controlIdCounterMap.put("EmptyCell", controlIdCounterMap.get("EmptyCell")+1);
		}
		else if(strType.equalsIgnoreCase("EmptyRow"))
		{
			econtrol = new ERowSpaceControl();
			if(formType.equalsIgnoreCase("FF"))
				((ERowSpaceControl)econtrol).setM_strControlId(formName+"_"+"EmptyRow"+controlIdCounterMap.get("EmptyRow"));
			else
				((ERowSpaceControl)econtrol).setM_strControlId("EmptyRow"+controlIdCounterMap.get("EmptyRow"));
			
			controlIdCounterMap.put("EmptyRow", controlIdCounterMap.get("EmptyRow")+1);
		}
		else if(strType.equalsIgnoreCase("CustomControl"))
		{
			econtrol = new ECustomControl();
			if(formType.equalsIgnoreCase("FF"))
				((ECustomControl)econtrol).setM_strControlId(formName+"_"+strName+controlIdCounterMap.get("CustomControl"));
			else
				((ECustomControl)econtrol).setM_strControlId(strName+controlIdCounterMap.get("CustomControl"));
			controlIdCounterMap.put("CustomControl", controlIdCounterMap.get("CustomControl")+1);
		}
		else if(strType.equalsIgnoreCase("Slider")||strType.equalsIgnoreCase("Tile") ||strType.equalsIgnoreCase("captcha")|| strType.equalsIgnoreCase("doclist"))
		{
			econtrol = new ECustomControl();
			if(formType.equalsIgnoreCase("FF"))
				((ECustomControl)econtrol).setM_strControlId(formName+"_"+strName+controlIdCounterMap.get("CustomControl"));
			else
				((ECustomControl)econtrol).setM_strControlId(strName+controlIdCounterMap.get("CustomControl"));
			controlIdCounterMap.put("CustomControl", controlIdCounterMap.get("CustomControl")+1);
		}
		
		// When no branch matched, the result is null and no counter has been changed.
		return econtrol;
	}
	
	/**
	 * json-simple's JSONObject is a HashMap, so a missing "elem_type" key gives null, which
	 * String.valueOf turns into the text "null". That matches no type, so the method then returns
	 * null without parsing anything.
	 */
	public static IControl getEControl(JSONObject elementObject, HashMap<String,Integer> idCounterMap, boolean isAdvancedModal,String formType, String formName)
	{
		String strType = String.valueOf(elementObject.get("elem_type"));
		IControl econtrol = null;
		// Only "FF" forms pass the form name on, which prefixes every id; other forms pass empty
		// strings, so their ids carry no prefix.
		if(formType.equalsIgnoreCase("FF"))
			econtrol = getNewEControl(strType, idCounterMap, "",formType,formName);
		else
			econtrol = getNewEControl(strType, idCounterMap, "", "", "");
		
		
		if(econtrol != null)
		{	
			((EControl)econtrol).setM_bAdvancedModal(isAdvancedModal);
			// Buttons are the only type that gets the counter map at this stage; getNewEControl
			// does not hand it to them.
			if(econtrol.getControlType().equalsIgnoreCase("button"))
				((EButtonControl) econtrol).setControlIdCounterMap(idCounterMap);
			// Parsing runs after the id has been assigned and the counter raised, so the
			// definition is applied to a control that already has its generated id.
			econtrol.parseControlElement(elementObject);
		}
		return econtrol;
	}
	
	/**
	 * Follows the JSON overload, but takes the type from the element's "ControlType" attribute.
	 * XOM returns null for an absent attribute, so the element must carry that attribute before it
	 * reaches getNewEControl.
	 */
	public static IControl getEControl(Element control, HashMap<String,Integer> idCounterMap, boolean isAdvancedModal,String formType, String formName)
	{
		String strType = control.getAttributeValue("ControlType");
		IControl econtrol = null;
		if(formType.equalsIgnoreCase("FF"))
			econtrol = getNewEControl(strType, idCounterMap, "",formType,formName);
		else
			econtrol = getNewEControl(strType, idCounterMap, "", "", "");
		
		if(econtrol != null)
		{
			((EControl)econtrol).setM_bAdvancedModal(isAdvancedModal);
			// As in the JSON overload, only buttons receive the counter map here, before the
			// element is parsed.
			if(econtrol.getControlType().equalsIgnoreCase("button"))
				((EButtonControl) econtrol).setControlIdCounterMap(idCounterMap);
			econtrol.parseControlElement(control);
		}
		// Null is returned for an unknown control type; callers must check for it before using the
		// result.
		return econtrol;
	}
	
	
}
