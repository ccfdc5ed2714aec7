package com.garlevel.iforms.util;

import java.io.Serializable;

public class Constant implements Serializable {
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
