package com.garlevel.iforms;
import com.garlevel.iforms.util.IFormINIConfiguration;
import java.io.Serializable;

public class FormDef implements Serializable {

    /**
     * Builds the CSS for the read-only input class and its link variant, both coloured with the
     * same disabled font colour.
     */
    public String renderDisabledInputStyleCSS(){ 		
    	String labelStyleCSS = ".disabledInputStyle{ \n " ;
    	// A null or empty combined weight adds no font rule. The six spaces only indent the
    	// generated CSS.
    	if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight() != null && !(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight().isEmpty()))
        	labelStyleCSS    +=       "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight());
    	if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor().isEmpty())
    		labelStyleCSS    +=       renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor());	
    	// The fixed 1px height is always emitted for this class. The pre-wrap and break-all on the
    	// next line let long values wrap inside it.
    	labelStyleCSS += "height:1px;\n";
		labelStyleCSS += "word-break: break-all;white-space:pre-wrap;\n";
    	labelStyleCSS    +=  "\n}\n\n"; 
    	// Hides the clear button that Internet Explorer and legacy Edge draw inside text inputs.
    	// Removing it would show a clickable clear icon on read-only fields.
    	labelStyleCSS    +=   ".disabledInputStyle::-ms-clear {display: none;}\n";
    	
    	
    	// The link variant gets only the colour and word-break, with no height or weight rules.
    	labelStyleCSS    +=  ".disabledInputLinkStyle{ \n " ;
    	if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor().isEmpty())
    		labelStyleCSS    +=       renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor());	
    	
		labelStyleCSS += "word-break: break-all;\n";
    	labelStyleCSS    +=  "\n}\n\n"; 
    	 
    	return labelStyleCSS;
    }
    /**
     * Same as the read-only input style, but the wrapping behaviour depends on an INI switch.
     */
    public String renderDisabledInputStyleTextWrapCSS(){ 		
    	String labelStyleCSS = ".disabledInputStyleTextWrap{ \n " ;
    	if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight() != null && !(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight().isEmpty()))
        	labelStyleCSS    +=       "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledCombinedFontWeight());
    	if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor().isEmpty())
    		labelStyleCSS    +=       renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor());	
    	// Only the exact value "Y" turns this on. Any other value, a lowercase "y", or a missing
    	// key falls through to the wrapping branch.
    	if(IFormINIConfiguration.getM_hINIHashMap().get("EnableTextWrappingforReadOnlyStyle") != null 
    			&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("EnableTextWrappingforReadOnlyStyle"))) {
    		// With the switch on, text stays on one line and overflow is cut with an ellipsis, so
    		// the height must be auto rather than 1px.
    		labelStyleCSS += "height:auto;overflow:hidden;text-overflow:ellipsis;white-space:nowrap;\n";
    	}else {
			// With the switch off, this matches the plain read-only style: a 1px height with
			// pre-wrap wrapping.
			labelStyleCSS += "height:1px;white-space:pre-wrap;\n";
    	}
		labelStyleCSS += "word-break: break-all;\n";
    	labelStyleCSS    +=  "\n}\n\n"; 
    	labelStyleCSS    +=   ".disabledInputStyleTextWrap::-ms-clear {display: none;}\n";
    	return labelStyleCSS;
    }
    /**
     * Builds the label style for read-only inputs from the separate disabled-label weight, colour
     * and alignment settings.
     */
    public String renderDisabledInputlabelStyleCSS(){ 	
    	 String labelStyleCSS = ".disabledInputLabelStyle{\n";
         if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight() != null && !(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight().isEmpty()))
        	 labelStyleCSS += "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelCombinedFontWeight());
         if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor().isEmpty())
        	 labelStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelFontColor());
         // The alignment is copied verbatim into text-align, so it must already be a CSS keyword
         // such as "left" or "center". An empty string emits no rule.
         if (!"".equals(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment())){
        	 labelStyleCSS += "text-align:" + getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledLabelAlignment() + ";\n";
         }
         labelStyleCSS += "\n}\n\n";
    	return labelStyleCSS;
    }
    
    
    
    /**
     * Builds the table body style. Colours, border and alignment are all marked !important so they
     * win over other table rules.
     */
    public String renderTableStyleCSS(){
    	String labelStyleCSS = ".tableStyle{ \n " ;
    	if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight() != null && !(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight().isEmpty()))
        	labelStyleCSS    +=       "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight());
    	if (!getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor().isEmpty())
    		labelStyleCSS    +=       renderFontColor(getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor()+" !important");	
    	if (!getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor().isEmpty())
    		labelStyleCSS    += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor()+" !important");	
    	// The width is stored as a bare number and gets "px" added here. For example, "2" becomes
    	// "border:2px solid !important;".
    	if (!getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth().isEmpty())
    		labelStyleCSS    +=       "      border:" + getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth() + "px solid !important;\n";	
    	// The colour is stored without '#'. For example, "FF0000" becomes "border-color:#FF0000
    	// !important;".
    	if (!getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor().isEmpty())
    		labelStyleCSS    +=       "      border-color:#" + getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor() + " !important;\n";	
    	if (!getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment().isEmpty())
    		labelStyleCSS    +=       "      text-align:" + getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontAlignment() + "!important ;\n";	
    	labelStyleCSS    +=  "\n}\n\n"; 
    	return labelStyleCSS;
    }
    /**
     * Builds the table header style. Unlike the body style, each setting here is null-checked
     * before use.
     */
    public String renderTableHeaderStyleCSS(){
    	String labelStyleCSS = ".tableHeaderStyle{ \n " ;
    	if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight() != null && !(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight().isEmpty()))
        	labelStyleCSS    +=       "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedHeaderFontWeight());
    	if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor() != null && !(getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor().isEmpty()))
    		labelStyleCSS    +=       renderFontColor(getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor()+" !important");	
    	if (getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor() != null && !(getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor().isEmpty()))
    		labelStyleCSS    +=       renderBackGroundColor(getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor() + " !important");
    	// word-break is always emitted, so header text wraps even when no other header style is
    	// set.
    	labelStyleCSS    +=  "\n word-break: break-word;"; 	
    	labelStyleCSS    +=  "\n}\n\n"; 
    	return labelStyleCSS;
    }
    
    /**
     * Builds one CSS class per navigation button. Each class is emitted even when none of its
     * settings are present, in which case it is empty apart from the shared weight.
     */
    public String renderNavBtnCss() {
    	String navBtnCss = "";
    	String commonNavCss = "";
    	// The weight rule is computed once and copied into every button class below. A single
    	// setting therefore controls all six buttons.
    	if (getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight().isEmpty()))
    		commonNavCss += "      " + getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNavBtnCombinedFontWeight());
    		
    	//next button 
    	navBtnCss += ".nextStyle{\n";	
    	navBtnCss += commonNavCss;
    	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor().isEmpty()) {
    		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor());
    	}
    	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor().isEmpty())) {
    		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor());
    	}
        // The border colour is stored without '#'. The width is always 1px, and only the colour is
        // configurable.
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";	
        
        //back button 
     	navBtnCss += ".backStyle{\n";	
     	navBtnCss += commonNavCss;
     	
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnFontColor().isEmpty()) {
     		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnFontColor());
     	}
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColor().isEmpty())) {
     		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColor());
        }
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";
        
        //save button 
     	navBtnCss += ".saveStyle{\n";	
     	navBtnCss += commonNavCss;
     	
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnFontColor().isEmpty()) {
     		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnFontColor());
     	}
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColor().isEmpty())) {
     		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColor());
        }
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";
        
        //save and exit button 
     	navBtnCss += ".saveExitStyle{\n";	
     	navBtnCss += commonNavCss;
     	
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnFontColor().isEmpty()) {
     		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnFontColor());
     	}
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColor().isEmpty())) {
     		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColor());
        }
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";
        
        //Finish button 
     	navBtnCss += ".finishStyle{\n";	
     	navBtnCss += commonNavCss;
     	
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnFontColor().isEmpty()) {
     		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnFontColor());
     	}
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColor().isEmpty())) {
     		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColor());
        }
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";
        
        //MoveSel (Next) button 
     	navBtnCss += ".moveSelStyle{\n";	
     	navBtnCss += commonNavCss;
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor() != null && !getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor().isEmpty()) {
    		navBtnCss +=  renderFontColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnFontColor());
     	}
     	if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor().isEmpty())) {
     		navBtnCss += renderBackGroundColor(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColor());
     	}
        if(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary() != null && !(getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary().isEmpty())) {
            navBtnCss += "      border: 1px solid #" + getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnBackColorboundary() + "!important;\n";
        }
        navBtnCss += "\n}\n";
        
    	return navBtnCss;
    }
    
}
