package com.garlevel.iforms.util;

import java.io.Serializable;

public class Constant implements Serializable {
	// general resource bundle (ifgen) and its key for the "select" placeholder label
	public static final String CONST_RESOURCE_GEN = "ifgen";
	public static final String CONST_SELECT_PROP = "SelectProp";
	// placeholder value of the custom control drop-downs
	public static final String CONST_SELECT = "select";
	// request parameter that marks the custom control page as opened for a new control
	public static final String CONST_ISNEWCONTROL = "isNewControl";
	// member key in the designer's process variable JSON (see WDVariableInfo)
	public static final String CONST_PRECISION = "Precision";
	// built-in custom control types
	public static final String CONST_SLIDER = "slider";
	public static final String CONST_DOCLIST = "docList";
	public static final String CONST_COUNTRY = "country";
	public static final String CONST_TOGGLE = "toggle";
	// custom control style property names, as matched in Customcontrol.setSelectedProperty and customStyle
	public static final String CONST_MandatoryMessage = "MandatoryMessage";
	public static final String CONST_AvailableOptions = "AvailableOptions";
	public static final String CONST_FONT_FAMILY = "Font-Family";
	public static final String CONST_FONT_WEIGHT = "Font Weight";
	public static final String CONST_FONT_STYLE = "Font Style";
	public static final String CONST_FONT_SIZE = "Font-Size";
	public static final String CONST_LINE_BREAK = "Line Break";
	public static final String CONST_TEXT_ALIGN = "Text-Align";
	public static final String CONST_MANDATORY = "Mandatory";
	public static final String CONST_BORDER_WIDTH = "Border Width";
	public static final String CONST_MAX_LENGTH = "Max Length";
	public static final String CONST_MAX_VALUE = "Max Value";
	public static final String CONST_PADDING = "Padding";
	public static final String CONST_MIN_VALUE = "Min Value";
	public static final String CONST_COLOR = "Color";
	public static final String CONST_BACKGROUND_COLOR = "Background-Color";
	public static final String CONST_BORDER_COLOR = "Border Color";

	/**
	 * Each constant's text equals its own name, so getEnum matches names ignoring case.
	 */
	public static enum Data_Type {
		Text("Text"),Date("Date"),DateTime("DateTime"),Number("Number"),Short_Date("Short_Date"),Float("Float"),Integer("Integer"),Long("Long"),Time("Time"),Boolean("Boolean"),Complex("Complex"),Duration("Duration");
		private String text; 
		/**
		 * value is never assigned, so getValue always returns 0.
		 */
		private int value;
	    private Data_Type(String pText) {
	      	this.text = pText;
	    }
	    
	    public String getText() {  
	       return text;   
	    }  
	    
	    public int getValue() {   
	    	return value; 
	    }
	    
	    /**
	     * Linear, case-insensitive match on text; returns null when nothing matches, including for
	     * a null argument.
	     */
	    public static Data_Type getEnum(String pText) {
	     	Data_Type[] values = values() ;   
	        for (int i = 0; i < values.length; i++) {  
	        	Data_Type textValueObj = values[i];
	            if (textValueObj.getText().equalsIgnoreCase(pText)) {  
	            	return textValueObj;    
	            }    
	        } 
	        return null; 
	     }
	}
}
