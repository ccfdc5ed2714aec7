/*
 * Holds one style property name and its value as a serializable pair, and turns each into display
 * text from the general resource bundle. Both label getters choose the bundle locale the same way,
 * then map recognised strings to bundle keys and return any other string unchanged. Labels are
 * looked up again on every call, so a setter's change shows up at once.
 */
package com.garlevel.customcontrol;

import com.garlevel.iforms.util.Constant;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

public class customStyle implements Serializable
{
    
    private String selectedProperty;
    private String selectedPropertyValue;

    /**
     * Neither argument is checked here; a null is stored as given, but the label getters then fail
     * in their switch.
     */
    public customStyle(String selectedProperty, String selectedPropertyValue)
    {
        this.selectedProperty = selectedProperty;
        this.selectedPropertyValue = selectedPropertyValue;
    }



    public String getSelectedProperty()
    {
        return selectedProperty;
    }
    
    /**
     * Each listed name is upper-cased to form its key, so "DocSize" reads "DOCSIZE" and
     * "Tile-Image" reads "TILE-IMAGE". A name not listed, such as "Width", comes back as the label
     * itself. A listed name whose key is absent from the bundle makes getString throw
     * MissingResourceException.
     */
    public String getSelectedPropertyLabel(){
        
        ResourceBundle genRSB = null;
        // Outside a faces request there is no current context, so the JVM default locale is used;
        // otherwise the locale of the current view root decides the language.
        if(FacesContext.getCurrentInstance() == null) {
            genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN, Locale.getDefault());
        }
        else {
             genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN, FacesContext.getCurrentInstance().getViewRoot().getLocale());
        }
        
        		// Matching is exact and case-sensitive, so "doctype" falls to the default branch.
        		// Switching on a null String throws NullPointerException before any case is tried.
        		switch (this.selectedProperty){
                      case "DocType":
                      case "DocName":
                      case "DocSize":
                      case "DocComment":
                      case "DocIndex": 
                        case "NoOfPageInDoc": 
                        case "DocControlID": 
                                
			return genRSB.getString(selectedProperty.toUpperCase());
                            
                       case "Latitude": 
                       case "Longitude":
                       case "max": 
                       case "min":                                              
			case "value":
                       case "unit":
                           return genRSB.getString(this.selectedProperty.toUpperCase());
                        
                        case "TileHeader":
                             return genRSB.getString(selectedProperty.toUpperCase());

                        case "TilePoint":
                            return genRSB.getString(this.selectedProperty.toUpperCase());
                        
                        case "TileButtonLabel":
                             return genRSB.getString(this.selectedProperty.toUpperCase());
                        
                        case "TileAlignLabel":
                             return genRSB.getString(this.selectedProperty.toUpperCase());
                        
                        case "VisibleOnMobile":
                             return genRSB.getString(this.selectedProperty.toUpperCase());
                        
                        case "Tile-Image":
                             return genRSB.getString(this.selectedProperty.toUpperCase());
                        
                        case "WaiverComments":
                             return genRSB.getString(this.selectedProperty.toUpperCase());
                        
                        case "WaiverDoc":
                             return genRSB.getString(this.selectedProperty.toUpperCase());
                        
                        case "MandatoryMessage":
                             return genRSB.getString(this.selectedProperty.toUpperCase());
                             
                        	
                        default:
                              return selectedProperty;
                    }
    }

    public void setSelectedProperty(String selectedProperty)
    {
        this.selectedProperty = selectedProperty;
    }

    public String getSelectedPropertyValue()
    {
        return selectedPropertyValue;
    }
    
    /**
     * Unlike property names, "left" maps to the key "LABEL_LEFT" rather than its upper-cased form,
     * while "center", "yes" and "no" read "CENTER", "YES" and "NO". Any other value, for example
     * "right", is returned unchanged.
     */
    public String getSelectedPropertyValueLabel(){
        
        ResourceBundle genRSB = null;
        if(FacesContext.getCurrentInstance() == null) {
            genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN, Locale.getDefault());
        }
        else {
             genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN, FacesContext.getCurrentInstance().getViewRoot().getLocale());
        }
        
        // A null value throws NullPointerException here, and "Yes" with a capital letter is not
        // matched.
        switch (this.selectedPropertyValue){
                        case "left": 
                            return  genRSB.getString("LABEL_LEFT");
                        case "center":
                        case "yes": 
                        case "no": 
                            return  genRSB.getString(selectedPropertyValue.toUpperCase());
                        default:
                              return selectedPropertyValue;
                    }
    }

    public void setSelectedPropertyValue(String selectedPropertyValue)
    {
        this.selectedPropertyValue = selectedPropertyValue;
    }
    
}
