/*
 * Serializable set of button style strings: a base group with mostly non-empty defaults, plus
 * primary-radius, secondary-button, text-button and corner-radius values that all start empty.
 * Values are kept as strings and are never parsed or validated here. The setters for back colour,
 * font colour, size, style, weight and family, control style, and border colour and width turn a
 * null argument into an empty string, so those nine fields are never null. All other setters store
 * their argument as given, null included.
 */
package com.garlevel.iforms;

import java.io.Serializable;

public class IButtonFormStyle  implements Serializable {

    /**
     * Base defaults are fixed strings, such as font size "6" and control style "Style1";
     * m_strFontColor is the only one that starts empty. The colour defaults differ in letter case
     * (0072c6 and 0072C6), and no case normalization is done.
     */
    private String m_strFontSize = "6",
            m_strFontstyle = "1",
            m_strFontColor = "",
            m_strFontFamily = "2",
            m_strBackColor = "0072c6",
            m_strFontWeight="2",
            m_strControlStyle="Style1",
            m_strBorderColor="0072C6",
            m_strBorderWidth="1", m_strCombinedFontWeight="Bold";
    
    
    /**
     * The primary radius and the secondary and text button values all start as empty strings.
     */
    private String  m_strPrimaryButtonBorderRadius="",
    		
    				m_strSecondaryButtonFontFamily ="",
    				m_strSecondaryButtonFontSize = "",
    				m_strSecondaryButtonFontWeight="",
    				m_strSecondaryButtonFontColor="",
    				m_strSecondaryButtonBackgroundColor="",
    				m_strSecondaryButtonBorderColor="",
    				m_strSecondaryButtonBorderWidth="",
    				m_strSecondaryButtonBorderRadius="",
    				
    				m_strTextButtonFontFamily ="",
    				m_strTextButtonFontSize ="",
    				m_strTextButtonFontWeight="",
    				m_strTextButtonFontColor="";
                    

	/**
	 * Corner radius also starts empty and has a plain setter that stores null unchanged.
	 */
	private String m_strCornerRadius="";   
    
    
    public String getM_strPrimaryButtonBorderRadius() {
		return m_strPrimaryButtonBorderRadius;
	}


	/**
	 * Stores the argument unchanged; a null argument is kept as null.
	 */
	public void setM_strPrimaryButtonBorderRadius(String m_strPrimaryButtonBorderRadius) {
		this.m_strPrimaryButtonBorderRadius = m_strPrimaryButtonBorderRadius;
	}
    
    
    
    
	    // Secondary buttons

	    public String getM_strSecondaryButtonFontFamily() {
			return m_strSecondaryButtonFontFamily;
		}


		/**
		 * Each secondary-button setter stores its argument unchanged, with no null handling; all
		 * these fields start as "".
		 */
		public void setM_strSecondaryButtonFontFamily(String m_strSecondaryButtonFontFamily) {
			this.m_strSecondaryButtonFontFamily = m_strSecondaryButtonFontFamily;
		}


		public String getM_strSecondaryButtonFontSize() {
			return m_strSecondaryButtonFontSize;
		}


		public void setM_strSecondaryButtonFontSize(String m_strSecondaryButtonFontSize) {
			this.m_strSecondaryButtonFontSize = m_strSecondaryButtonFontSize;
		}


		public String getM_strSecondaryButtonFontWeight() {
			return m_strSecondaryButtonFontWeight;
		}


		public void setM_strSecondaryButtonFontWeight(String m_strSecondaryButtonFontWeight) {
			this.m_strSecondaryButtonFontWeight = m_strSecondaryButtonFontWeight;
		}


		public String getM_strSecondaryButtonFontColor() {
			return m_strSecondaryButtonFontColor;
		}


		public void setM_strSecondaryButtonFontColor(String m_strSecondaryButtonFontColor) {
			this.m_strSecondaryButtonFontColor = m_strSecondaryButtonFontColor;
		}


		public String getM_strSecondaryButtonBackgroundColor() {
			return m_strSecondaryButtonBackgroundColor;
		}


		public void setM_strSecondaryButtonBackgroundColor(String m_strSecondaryButtonBackgroundColor) {
			this.m_strSecondaryButtonBackgroundColor = m_strSecondaryButtonBackgroundColor;
		}


		public String getM_strSecondaryButtonBorderColor() {
			return m_strSecondaryButtonBorderColor;
		}


		public void setM_strSecondaryButtonBorderColor(String m_strSecondaryButtonBorderColor) {
			this.m_strSecondaryButtonBorderColor = m_strSecondaryButtonBorderColor;
		}


		public String getM_strSecondaryButtonBorderWidth() {
			return m_strSecondaryButtonBorderWidth;
		}


		public void setM_strSecondaryButtonBorderWidth(String m_strSecondaryButtonBorderWidth) {
			this.m_strSecondaryButtonBorderWidth = m_strSecondaryButtonBorderWidth;
		}


		public String getM_strSecondaryButtonBorderRadius() {
			return m_strSecondaryButtonBorderRadius;
		}


		public void setM_strSecondaryButtonBorderRadius(String m_strSecondaryButtonBorderRadius) {
			this.m_strSecondaryButtonBorderRadius = m_strSecondaryButtonBorderRadius;
		}

       
		
		
		
		public String getM_strTextButtonFontFamily() {
			return m_strTextButtonFontFamily;
		}


		/**
		 * Like the secondary group, the text-button setters store their argument unchanged, and
		 * their fields start as "".
		 */
		public void setM_strTextButtonFontFamily(String m_strTextButtonFontFamily) {
			this.m_strTextButtonFontFamily = m_strTextButtonFontFamily;
		}


		public String getM_strTextButtonFontSize() {
			return m_strTextButtonFontSize;
		}


		public void setM_strTextButtonFontSize(String m_strTextButtonFontSize) {
			this.m_strTextButtonFontSize = m_strTextButtonFontSize;
		}


		public String getM_strTextButtonFontWeight() {
			return m_strTextButtonFontWeight;
		}


		public void setM_strTextButtonFontWeight(String m_strTextButtonFontWeight) {
			this.m_strTextButtonFontWeight = m_strTextButtonFontWeight;
		}


		public String getM_strCornerRadius() {
			return m_strCornerRadius;
		}


		public void setM_strCornerRadius(String m_strCornerRadius) {
			this.m_strCornerRadius = m_strCornerRadius;
		}

    	
    
    
    
    

    /**
     * Starts as "Bold", but unlike the nine null-guarded base setters, its setter stores null
     * unchanged.
     */
    public String getM_strCombinedFontWeight() {
		return m_strCombinedFontWeight;
	}


	public void setM_strCombinedFontWeight(String m_strCombinedFontWeight) {
		this.m_strCombinedFontWeight = m_strCombinedFontWeight;
	}


	public String getM_strBackColor() {
        return m_strBackColor;
    }

    /**
     * A null argument stores "" instead of restoring the default: setM_strBackColor(null) leaves
     * "", not "0072c6".
     */
    public void setM_strBackColor(String m_strBackColor) {
    	
    	if(m_strBackColor != null) {
    		this.m_strBackColor = m_strBackColor;
    	}
    	else {
    		this.m_strBackColor = "";
    	}
        
    }
    
    public String getM_strFontColor() {
        return m_strFontColor;
    }
    
    /**
     * The same null rule applies: setM_strFontColor(null) stores "", which is also this field's
     * starting value.
     */
    public void setM_strFontColor(String m_strFontColor) {
    	if(m_strFontColor != null) {
    		this.m_strFontColor = m_strFontColor;
    	}
    	else
    		this.m_strFontColor = "";
    }

    public String getM_strFontSize() {
        return m_strFontSize;
    }

    /**
     * setM_strFontSize(null) gives "", not the starting "6", so a value cleared with null reads
     * the same as one set to "".
     */
    public void setM_strFontSize(String m_strFontSize) {
    	
    	if(m_strFontSize != null) {
    		this.m_strFontSize = m_strFontSize;
    	}
    	else {
    		this.m_strFontSize = "";
    	}
        
    }

    public String getM_strFontstyle() {
        return m_strFontstyle;
    }

    /**
     * A null argument becomes "", replacing the default "1".
     */
    public void setM_strFontstyle(String m_strFontstyle) {
    	
    	if(m_strFontstyle != null) {
    		this.m_strFontstyle = m_strFontstyle;
    	}
    	else {
    		this.m_strFontstyle = "";
    	}
        
    }
    
    public String getM_strFontWeight() {
        return m_strFontWeight;
    }

    /**
     * A null argument becomes "", replacing the default "2"; this field is separate from
     * m_strCombinedFontWeight, and setting one does not change the other.
     */
    public void setM_strFontWeight(String m_strFontWeight) {
    	
    	if(m_strFontWeight != null) {
    		this.m_strFontWeight = m_strFontWeight;
    	}
    	else {
    		this.m_strFontWeight = "";
    	}
    	
        
    }

    public String getM_strFontFamily() {
        return m_strFontFamily;
    }

    /**
     * A null argument becomes "", replacing the default "2".
     */
    public void setM_strFontFamily(String m_strFontFamily) {
    	
    	if(m_strFontFamily != null) {
    		this.m_strFontFamily = m_strFontFamily;
    	}
    	else {
    		this.m_strFontFamily = "";
    	}
        
    }
    
    public String getM_strControlStyle() {
        return m_strControlStyle;
    }
    
    /**
     * A null argument becomes "", replacing the default "Style1".
     */
    public void setM_strControlStyle(String m_strControlStyle) {
    	if(m_strControlStyle != null) {
    		this.m_strControlStyle = m_strControlStyle;
    	}
    	else {
    		this.m_strControlStyle = "";
    	}
        
    }

    public String getM_strBorderColor() {
        return m_strBorderColor;
    }
    
    /**
     * A null argument becomes "", replacing the default "0072C6".
     */
    public void setM_strBorderColor(String m_strBorderColor) {
    	if(m_strBorderColor != null) {
    		this.m_strBorderColor = m_strBorderColor;
    	}
    	else {
    		this.m_strBorderColor = "";
    	}
        
    }
    
    public String getM_strBorderWidth() {
        return m_strBorderWidth;
    }
    
    /**
     * A null argument becomes "", replacing the default "1".
     */
    public void setM_strBorderWidth(String m_strBorderWidth) {
    	if(m_strBorderWidth != null) {
    		this.m_strBorderWidth = m_strBorderWidth;
    	}
    	else {
    		this.m_strBorderWidth = "";
    	}
    }
    
    
    public String getM_strTextButtonFontColor() {
		return m_strTextButtonFontColor;
	}

	/**
	 * The text-button font colour has a plain setter like the rest of its group, so it can hold
	 * null.
	 */
	public void setM_strTextButtonFontColor(String m_strTextButtonFontColor) {
		this.m_strTextButtonFontColor = m_strTextButtonFontColor;
	}

}
