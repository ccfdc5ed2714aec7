package com.garlevel.iforms;
import java.io.Serializable;

/*
 * Builds CSS text for the form, header, tab sheet, label and input styles.
 */
public class FormDef  implements Serializable{

	/**
	 * Builds the .formStyle rule from the global form style. The font colour, back colour and
	 * boundary colour getters are called without a null check, so they must return non-null
	 * strings; an empty string just omits that property.
	 */
	public String renderFormStyleCSS() {
		String formStyleCSS = ".formStyle{ \n";
		
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight().isEmpty()) {
			formStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight());
		}
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor().isEmpty()) {
			formStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor());
		}
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor());
		}
		
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary().isEmpty()) {
			// The boundary colour is written as given, with no '#' added (unlike the direct colour
			// writes in the tab and input rules), so the stored value must already be a complete
			// CSS colour.
			formStyleCSS += " border-color:"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary()+";";
		}
		
		formStyleCSS += "\n}\n\n";
		return formStyleCSS;
	}
	
	/**
	 * Same properties and preconditions as renderFormStyleCSS, plus box-shadow turned off
	 * (including the -webkit- form) for the header.
	 */
	public String renderHeaderStyleCSS() {
		String formStyleCSS = ".headerstyle{ \n";
		formStyleCSS +="      box-shadow: none;\n"+
		    "    -webkit-box-shadow: none;\n";
		if (getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight().isEmpty()) {
			formStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objFormStyle().getM_strCombinedFontWeight());
		}
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor().isEmpty()) {
			formStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strFontColor());
		}
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor());
		}
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary().isEmpty()) {
			formStyleCSS += " border-color:"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary()+";";
		}
		
		formStyleCSS += "\n}\n\n";
		return formStyleCSS;
	}
	
	/**
	 * Builds every tab-sheet rule. Only the combined font weight, iFontColor and border radius are
	 * null-checked; the other tab-sheet getters must not return null.
	 */
	public String renderTabSheetStyleCSS() {
		String formStyleCSS = ".nav-tab-viewer>li>a.tabtheme2{ \n";
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor());
		}
		formStyleCSS += "\n}\n\n";
		    
		formStyleCSS += ".nav-tab-viewer>li>a.tabtheme4{ \n";
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor());
		}
		formStyleCSS+="padding-top:6.5px !important;\n"+
		    "border-top: 0px solid #ccc;\n"+
		    "border-right: 0px solid #ccc;\n"+
		    "border-bottom: 0px solid #ccc;\n"+
		    "border-left: 0px solid #ccc;";
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".nav-tab-viewer>li.active>a.tabtheme4{ \n";
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor());
		}
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += "ul.tabtheme4{ \n";
		String fontSize = getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize();
		// parseInt needs a plain integer string such as "14". An empty or non-numeric font size
		// throws NumberFormatException, and the whole tab stylesheet is lost.
		int height = Integer.parseInt(fontSize)+26;
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor());
		}
		// The strip height is fixed at 32px whatever the font size is.
		formStyleCSS += "\nheight:32px;";
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabButtons.tabtheme4{ \n";
		// Unlike the blocks above, this is written without checking whether the inactive colour is
		// empty, so renderLightColor always gets called with it.
		formStyleCSS += "background-color:"+renderLightColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor())+";";
		// Border and text take the '#'-prefixed iFontColor here without a null or empty check, so
		// an unset value gives "#null" or a lone "#".
		formStyleCSS += "\nborder-color:#"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()+";";
		formStyleCSS += "\ncolor:#"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()+";";
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".scrtabs-tab-scroll-arrow>span{ \n";
		formStyleCSS += "background-color:transparent;\n";
		formStyleCSS += "\ncolor:#"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()+";";
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".iformTabControl.tabtheme4>.scrtabs-tab-container{ \n";
		// Also written unconditionally, even when the inactive colour is empty.
		formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor());
		formStyleCSS += "\n}\n\n";
		
		// The li.active selector is more specific than the plain li rule below it, so only the
		// active tab's tabtheme4Tabs div is shown; every other one stays display:none.
		formStyleCSS += ".nav-tab-viewer>li.active>div.tabtheme4Tabs{ \n";
		formStyleCSS += "display:block;";
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor().isEmpty()) {
			// FontColor is reused as the background of the active tab's indicator div.
			formStyleCSS += "background-color:#"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor()+";";
		}
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".nav-tab-viewer>li>div.tabtheme4Tabs{ \n";
		formStyleCSS += "display:none";
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".nav-tab-viewer>li.active>a.tabtheme2{ \n";
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor());
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabs-style-tzoid nav ul li.active a::after{";
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor());
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabs-style-tzoid nav ul li.active a{";
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor().isEmpty()) {
			formStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor());
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabs-style-tzoid nav ul li a{";
		
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()!=null && !getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor().isEmpty()) {
			formStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor());
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabs-style-tzoid nav ul li a::after{";
		
		// Border radius is checked with "".equals so that a null value is also skipped.
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius()!=null && !"".equals(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius())) {
			formStyleCSS += renderBorderRadius(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius());
		}
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor().isEmpty()) {
			formStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strInActiveBackColor());
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabhyperlink{";
		
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius()!=null && !"".equals(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius())) {
			formStyleCSS += renderBorderRadius(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBorderRadius());
		}
		formStyleCSS += "\n}\n\n";
		
		
		formStyleCSS += ".nav-tab-viewer>li.active>a, .nav-tab-viewer>li.active>a:focus, .nav-tab-viewer>li.active>a:hover{";
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor().isEmpty()) {
			// The active back colour is reused as a 2px bottom border to underline the active tab.
			formStyleCSS += " border-bottom: 2px solid #"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strActiveBackColor()+";";
		}
		
		if (!getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor().isEmpty()) {
			// !important lets this colour win over other rules that target the same active-tab
			// anchors.
			formStyleCSS += " color: #"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor()+" !important;";
		}
		
		formStyleCSS += "\n}\n\n";
		
		
		formStyleCSS += ".nav-tab-viewer>li>a{";
		
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()!=null && !getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor().isEmpty()) {
			formStyleCSS += " color: #"+getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor()+" !important;";
		}
		
		formStyleCSS += "\n}\n\n";
		
		formStyleCSS += ".tabStyle{";
		
		if (getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight().isEmpty()) {
			formStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strCombinedFontWeight());
		}
		
		formStyleCSS += "\n}\n\n";

		return formStyleCSS;
	}
	
	/**
	 * Labels get word-break:break-word so long words wrap instead of overflowing. The font colour
	 * and back colour must be non-null.
	 */
	public String renderLabelStyleCSS() {
		String labelStyleCSS = ".labelStyle{ \n ";
		labelStyleCSS += "      word-break:break-word;\n";
		if (getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight().isEmpty()) {
			labelStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strCombinedFontWeight());
		}
		if (!getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor().isEmpty()) {
			labelStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor());
		}
		if (!getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor().isEmpty()) {
			labelStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor());
		}
		
		labelStyleCSS += "\n}\n\n";
		return labelStyleCSS;
	}
	
	/**
	 * Builds .inputStyle, .picklistStyle and, when a theme colour is set, the .radioThree rules.
	 * Apart from the combined font weight, the input-style getters must be non-null.
	 */
	public String renderInputStyleCSS() {
		String labelStyleCSS = ".inputStyle{ \n ";
		
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight().isEmpty()) {
			labelStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strCombinedFontWeight());
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontColor().isEmpty()) {
			labelStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontColor());
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor().isEmpty()) {
			labelStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor());
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth().isEmpty()) {
			// A width of "0" still draws a 1px border, so a zero setting never removes the border.
			// Any other value is used as pixels, for example "2" gives "border:2px solid;".
			if("0".equals(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth())){
				labelStyleCSS += "      border:"+"1px solid;\n";
			}else{
				labelStyleCSS += "      border:"+getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth()+"px solid;\n";
			}
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor().isEmpty()) {
			// Colours written directly get a '#' prefix, so they are expected to be stored as bare
			// hex digits.
			labelStyleCSS += "      border-color:#"+getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor()+";\n";
		}
		
		labelStyleCSS += "\n}\n\n";
		
		// Hides the clear button that older Internet Explorer adds inside text inputs.
		labelStyleCSS += ".inputStyle::-ms-clear {display: none;}";
		
		labelStyleCSS += ".picklistStyle{\n";
		
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor().isEmpty()) {
			labelStyleCSS += " background-color: #"+getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strPickListBackColor()+" !important;\n";
		}
		
		labelStyleCSS += "\n}\n\n";
		
		
		// The theme colour comes from the form style, not the input style. When it is empty, no
		// .radioThree rules are written at all.
		if (!getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor().isEmpty()) {
			labelStyleCSS += ".radioThree.active{\n";
			labelStyleCSS += " background-color: #"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()+" !important;\n";
			labelStyleCSS += " border-color: #"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()+" !important;\n";
			labelStyleCSS += "\n}\n\n";
			labelStyleCSS += ".radioThree:hover{\n";
			labelStyleCSS += " background-color: #"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()+" !important;\n";
			labelStyleCSS += " border-color: #"+getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()+" !important;\n";
			// Hover uses the same colour as the active state at half opacity, so the two states
			// can be told apart.
			labelStyleCSS += " opacity: 0.5 !important;\n";
			labelStyleCSS += "\n}\n\n";
		}
		
		return labelStyleCSS;
	}
	
	/**
	 * Same pattern as renderLabelStyleCSS, but uses the separate input-label fields of the input
	 * style. Only the combined font weight is null-checked.
	 */
	public String renderInputLabelStyleCSS() {
		String labelStyleCSS = ".inputLabelStyle{ \n ";
		labelStyleCSS += "      word-break:break-word;\n";
		if (getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight()!=null && !getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight().isEmpty()) {
			labelStyleCSS += "      "+getFontWeightFromCombined(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelCombinedFontWeight());
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor().isEmpty()) {
			labelStyleCSS += renderFontColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelFontColor());
		}
		if (!getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor().isEmpty()) {
			labelStyleCSS += renderBackGroundColor(getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strInputLabelBackColor());
		}
		
		labelStyleCSS += "\n}\n\n";
		return labelStyleCSS;
	}}
