/*
 * Turns the style settings of a form control into small HTML fragments, one per call of getHTML:
 * inline CSS declarations, bare tag attributes, regular-expression pieces or plain stored values.
 * The caller names the fragment it wants with a style type string. getHTML reads the matching
 * field from the control's style object, and in some cases translates a stored code through one of
 * the static lookup maps. Those maps are class-wide and shared by every caller and by the
 * singleton instance. getHTML never fills them, so a lookup only yields values once a map has been
 * filled through these accessors.
 */
package com.garlevel.iforms.controls.util;

import com.garlevel.iforms.IControl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class EControlHelper implements Serializable 
	{
		
		/**
		 * Lookup tables from stored style codes to CSS values. getHTML reads only m_mapFontWeight,
		 * m_mapFontFamily, m_mapFontSize, m_mapFontStyle and m_mapFontAlignment; the rest are
		 * reached only through their accessors. Because each map is static, it is one object for
		 * the whole class.
		 */
		private static LinkedHashMap m_mapFontWeight = new LinkedHashMap();		
		private static LinkedHashMap m_mapFontWeight1=new LinkedHashMap();
		private static LinkedHashMap m_mapFontWeight2=new LinkedHashMap();
		private static LinkedHashMap m_mapFontFamily = new LinkedHashMap();
		private static LinkedHashMap m_mapFontSize = new LinkedHashMap();
		private static LinkedHashMap m_mapBorderSize = new LinkedHashMap();
		private static LinkedHashMap m_mapGradientAngles = new LinkedHashMap();
		private static LinkedHashMap m_mapFormVertical = new LinkedHashMap();
		private static LinkedHashMap m_mapControlStyle = new LinkedHashMap();
		private static LinkedHashMap m_mapFontStyle = new LinkedHashMap();
		private static LinkedHashMap m_mapFontAlignment = new LinkedHashMap();
		private static LinkedHashMap m_mapListSize = new LinkedHashMap();
		private static LinkedHashMap m_mapBtnControlStyle = new LinkedHashMap();
		private static LinkedHashMap m_mapRadioBtnControlStyle = new LinkedHashMap();
		
		private static LinkedHashMap m_mapFormAllignments = new LinkedHashMap();
		
		/**
		 * Created lazily by getInstance. The instance carries no state of its own, because every
		 * field is static.
		 */
		private static EControlHelper instance = null;	
		
		
		
		/**
		 * Returns the live shared map, so entries put into it are seen by every caller.
		 */
		public static LinkedHashMap getM_mapRadioBtnControlStyle() {
			return m_mapRadioBtnControlStyle;
		}



		/**
		 * Replaces the shared map for all callers; it does not copy entries into the existing map.
		 */
		public static void setM_mapRadioBtnControlStyle(
				LinkedHashMap m_mapRadioBtnControlStyle) {
			EControlHelper.m_mapRadioBtnControlStyle = m_mapRadioBtnControlStyle;
		}



		public static LinkedHashMap getM_mapFormAllignments() {
			return m_mapFormAllignments;
		}



		public static void setM_mapFormAllignments(LinkedHashMap mapFormAllignments) {
			m_mapFormAllignments = mapFormAllignments;
		}



		public static LinkedHashMap getM_mapFontWeight1() {
			return m_mapFontWeight1;
		}



		public static void setM_mapFontWeight1(LinkedHashMap m_mapFontWeight1) {
			EControlHelper.m_mapFontWeight1 = m_mapFontWeight1;
		}



		public static LinkedHashMap getM_mapFontWeight2() {
			return m_mapFontWeight2;
		}



		public static void setM_mapFontWeight2(LinkedHashMap m_mapFontWeight2) {
			EControlHelper.m_mapFontWeight2 = m_mapFontWeight2;
		}
		

		/**
		 * An instance accessor over a static field. Calling it on any EControlHelper, including
		 * the singleton, reads and writes the same map.
		 */
		public LinkedHashMap getM_mapBtnControlStyle() {
			return m_mapBtnControlStyle;
		}



		public void setM_mapBtnControlStyle(LinkedHashMap mapBtnControlStyle) {
			m_mapBtnControlStyle = mapBtnControlStyle;
		}



		/**
		 * Protected, so outside code gets the shared object through getInstance while subclasses
		 * can still call it.
		 */
		protected EControlHelper()
		{
		}

		/**
		 * Synchronized so that two threads calling it at once cannot both see null and build
		 * separate instances. After the first call it always returns that same object.
		 */
		public static synchronized EControlHelper getInstance()
		{
			if(instance == null)
				instance = new EControlHelper();
			return instance;
		}
		
		/**
		 * Returns one fragment for the given style type. It returns an empty string when the
		 * control or its style object is null, when the type matches no branch, or when the field
		 * it reads is empty. The type is compared ignoring case and must not be null, because
		 * equalsIgnoreCase is called on it. Map-backed branches concatenate whatever the lookup
		 * returns, so a code missing from its map appears as the text null: a font size code
		 * absent from m_mapFontSize gives font-size:nullpx;.
		 */
		public static String getHTML(IControl control, String strStyleType)
		{
			
			String strTempHTML = "";
				if(control != null)
				{
					if(control.getM_objControlStyle() != null)
					{	
						
						if(strStyleType.equalsIgnoreCase("FontSize"))
						{				
							// Only the empty string is skipped here; a null field passes this test
							// and reaches the lookup. The px unit is added by this code, not by
							// the map, so a code mapped to 12 gives font-size:12px;.
							if(!("".equals(control.getM_objControlStyle().getM_strFontSize())))							
								strTempHTML = "font-size:" + m_mapFontSize.get(control.getM_objControlStyle().getM_strFontSize()) + "px;";
						}
						else if(strStyleType.equalsIgnoreCase("FontWeight"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strFontWeight())))							
								strTempHTML = "font-weight:" + m_mapFontWeight.get(control.getM_objControlStyle().getM_strFontWeight()) + ";";
						}
						else if(strStyleType.equalsIgnoreCase("FontStyle"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strFontstyle())))							
								strTempHTML = "font-style:" + m_mapFontStyle.get(control.getM_objControlStyle().getM_strFontstyle()) + ";";
						}
						else if(strStyleType.equalsIgnoreCase("FontFamily"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strFontFamily())))							
								strTempHTML = "font-family:" + m_mapFontFamily.get(control.getM_objControlStyle().getM_strFontFamily()) + ";";
						}
						else if(strStyleType.equalsIgnoreCase("HeaderFontFamily"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strHeaderFontFamily())))							
								strTempHTML = "font-family:" + m_mapFontFamily.get(control.getM_objControlStyle().getM_strHeaderFontFamily()) + ";";
						}
						else if(strStyleType.equalsIgnoreCase("HeaderFontSize"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strHeaderFontSize())))							
								strTempHTML = "font-size:" + m_mapFontSize.get(control.getM_objControlStyle().getM_strHeaderFontSize()) + "px;";
						}
						else if(strStyleType.equalsIgnoreCase("BackColor"))
						{
							// Colors are stored without the hash sign, which is prefixed here:
							// ff0000 gives background-color:#ff0000;.
							if(!("".equals(control.getM_objControlStyle().getM_strBackColor())))
								strTempHTML = "background-color:#" + control.getM_objControlStyle().getM_strBackColor() + ";";
						}
						else if(strStyleType.equalsIgnoreCase("FontColor"))
						{
							// Text color is applied only to an editable control. The color must be
							// non-empty, the enable flag must equal true ignoring case, and the
							// read-only flag must not. A disabled or read-only control gets no
							// color declaration at all.
							if((!("".equals(control.getM_objControlStyle().getM_strFontColor()))) && "true".equalsIgnoreCase(control.getM_objControlStyle().getM_strEnable()) && !"true".equalsIgnoreCase(control.getM_objControlStyle().getM_strReadOnly()))
								strTempHTML = "color:#" + control.getM_objControlStyle().getM_strFontColor() + ";";
						}
						else if(strStyleType.equalsIgnoreCase("LabelFontColor"))
						{
							// Unlike FontColor, this branch ignores the enable and read-only
							// flags. When it yields nothing, the second LabelFontColor branch
							// further down can still set the result.
							if(!("".equals(control.getM_objControlStyle().getM_strFontColor())))
								strTempHTML = "color:#" + control.getM_objControlStyle().getM_strFontColor() + ";";
						}
						else if(strStyleType.equalsIgnoreCase("Visible"))
						{
							// Anything other than true, including null or an empty string, hides
							// the control.
							if(!("true".equalsIgnoreCase(control.getM_objControlStyle().getM_strVisible())))
								strTempHTML = "display:none;";
						}
						else if(strStyleType.equalsIgnoreCase("Enable"))
						{
							// The surrounding spaces let these attribute fragments be joined
							// straight into a tag without extra separators. A null enable flag
							// counts as disabled.
							if(!("true".equalsIgnoreCase(control.getM_objControlStyle().getM_strEnable())))
								strTempHTML = " disabled ";
						}
						else if(strStyleType.equalsIgnoreCase("ReadOnly"))
						{
							if(("true".equalsIgnoreCase(control.getM_objControlStyle().getM_strReadOnly())))
								strTempHTML = " readonly ";
						}
						else if(strStyleType.equalsIgnoreCase("Mandatory"))
						{
							if(("true".equalsIgnoreCase(control.getM_objControlStyle().getM_strMandatory())))
								strTempHTML = " required ";
						}
						else if(strStyleType.equalsIgnoreCase("ValidationMessage"))
						{
							// The stored message is returned as it is, with no empty or null
							// check, so the result can be null here.
							strTempHTML = control.getM_objControlStyle().getM_strMsg();
						}
						else if(strStyleType.equalsIgnoreCase("Alphabets"))
						{
							// Alphabets, Numerals and Spaces return pieces of regular-expression
							// syntax rather than CSS. In these Java literals each doubled
							// backslash stands for one, so Spaces yields the two characters
							// backslash and s.
							if(("true".equalsIgnoreCase(control.getM_objControlStyle().getM_strAllowedAlphabets())))
								strTempHTML = "a-zA-Z";
						}
						else if(strStyleType.equalsIgnoreCase("Numerals"))
						{							
							if(("true".equalsIgnoreCase(control.getM_objControlStyle().getM_strAllowedNumerals())))
								strTempHTML = "?\\d?\\.\\d"; // allows decimal values
						}
						else if(strStyleType.equalsIgnoreCase("Spaces"))
						{				
							if(("true".equalsIgnoreCase(control.getM_objControlStyle().getM_strAllowedSpaces())))
								strTempHTML = "\\s";
						}
						else if(strStyleType.equalsIgnoreCase("SpecialCharacters"))
						{
							strTempHTML = control.getM_objControlStyle().getM_strSpecialChars();
						}
						else if(strStyleType.equalsIgnoreCase("MaxLength"))
						{
							// The value must parse as an int; a non-numeric string makes
							// Integer.parseInt throw NumberFormatException out of getHTML. Zero
							// and negative values produce nothing, while 40 gives maxlength="40"
							// padded by spaces.
							String temp = control.getM_objControlStyle().getM_strMaxLength();
							if(temp != null)
							{
								if(!("".equalsIgnoreCase(temp)))
								{
									if(Integer.parseInt(temp) > 0)
										strTempHTML = " maxlength=\"" + temp + "\" ";
								}
							}
						}
						else if(strStyleType.equalsIgnoreCase("FloatLength"))
						{
							// Reads the same max-length field as the MaxLength branch and differs
							// only in the attribute name it writes.
							String temp = control.getM_objControlStyle().getM_strMaxLength();
							if(temp != null)
							{
								if(!("".equalsIgnoreCase(temp)))
								{
									if(Integer.parseInt(temp) > 0)
										strTempHTML = " FloatLength=\"" + temp + "\" ";
								}
							}
						}
						else if(strStyleType.equalsIgnoreCase("TextAlignment"))
						{
							// The first else-if chain ends after this branch.
							if(!("".equals(control.getM_objControlStyle().getM_strTextAlignment())))							
								strTempHTML = "text-align:" + m_mapFontAlignment.get(control.getM_objControlStyle().getM_strTextAlignment()) + ";";
						}
						
						// A new if chain starts here, so every style type is tested against both
						// chains. A type named in only one chain matches once. LabelFontColor
						// appears in both, so strTempHTML may already hold the first chain's
						// result when this chain runs.
						if(strStyleType.equalsIgnoreCase("Allignment"))
						{							
							// This branch and most after it return the stored string itself,
							// without any CSS wrapping.
							if(!("".equals(control.getM_objControlStyle().getM_strButtonAllignment())))							
								strTempHTML = control.getM_objControlStyle().getM_strButtonAllignment();
						}
						else if(strStyleType.equalsIgnoreCase("PickerType"))
						{							
							if(!("".equals(control.getM_objControlStyle().getM_strPickerType())))								
								strTempHTML = control.getM_objControlStyle().getM_strPickerType();
						}
						
						
						else if(strStyleType.equalsIgnoreCase("SelectPicker"))
						{							
							if(!("".equals(control.getM_objControlStyle().getM_strSelectPicker())))								
								strTempHTML = control.getM_objControlStyle().getM_strSelectPicker();
						}
						
						else if(strStyleType.equalsIgnoreCase("BorderColor"))
						{							
							if(!("".equals(control.getM_objControlStyle().getM_strBorderColor()))){
								// getControlType must not be null here. Table controls get
								// !important so their border color outranks other CSS rules:
								// 000000 gives border-color:#000000 !important; for a table and
								// border-color:#000000; otherwise.
								if(control.getControlType().equalsIgnoreCase("table")){
							 strTempHTML = "border-color:#" + control.getM_objControlStyle().getM_strBorderColor() +" !important"+";";
								}else{
									 strTempHTML = "border-color:#" + control.getM_objControlStyle().getM_strBorderColor() +";";
								}
						}
						}
						else if(strStyleType.equalsIgnoreCase("BorderWidth")){
							if(!("".equals(control.getM_objControlStyle().getM_strBorderWidth())))	{
								// The width is taken as a bare number with px appended: 2 gives
								// border-width:2px !important; for a table and border-width:2px;
								// otherwise.
								if(control.getControlType().equalsIgnoreCase("table")){
							   strTempHTML = "border-width:"+control.getM_objControlStyle().getM_strBorderWidth() +"px !important"+";";
								}else{
									strTempHTML = "border-width:"+control.getM_objControlStyle().getM_strBorderWidth() +"px"+";";

								}
										
							}
							}
						
						else if(strStyleType.equalsIgnoreCase("ShiftColumn"))
						{							
							if(!("".equals(control.getM_objControlStyle().getM_strShiftColumn())))								
								strTempHTML = control.getM_objControlStyle().getM_strShiftColumn();
						}
						else if(strStyleType.equalsIgnoreCase("BtnAlignment"))
						{							
							if(!("".equals(control.getM_objControlStyle().getM_strBtnAlignment())))								
								strTempHTML = control.getM_objControlStyle().getM_strBtnAlignment();
						}
						else if(strStyleType.equalsIgnoreCase("RichText"))
						{							
							if(!("".equals(control.getM_objControlStyle().getM_strRichTextEditor())))								
								strTempHTML = control.getM_objControlStyle().getM_strRichTextEditor();
						}
						else if(strStyleType.equalsIgnoreCase("MinDate"))
						{							
							if(!("".equals(control.getM_objControlStyle().getM_strMinDate())))								
								strTempHTML = control.getM_objControlStyle().getM_strMinDate();
						}
						else if(strStyleType.equalsIgnoreCase("MaxDate"))
						{							
							if(!("".equals(control.getM_objControlStyle().getM_strMaxDate())))								
								strTempHTML = control.getM_objControlStyle().getM_strMaxDate();
						}
						else if(strStyleType.equalsIgnoreCase("MinDateAsCurrent"))
						
						{							
							// A true flag becomes the string true; a false flag leaves the result
							// empty rather than false.
							if(control.getM_objControlStyle().isM_bMinDateAsCurrent())								
								strTempHTML = "true";
						}
						else if(strStyleType.equalsIgnoreCase("MaxDateAsCurrent"))
						
						{							
							if(control.getM_objControlStyle().isM_bMaxDateAsCurrent())								
								strTempHTML = "true";
						}
						else if(strStyleType.equalsIgnoreCase("MaskLength"))
						{
							String temp = control.getM_objControlStyle().getM_strMaskLength();
							if(temp != null)
							{
								if(!("".equalsIgnoreCase(temp)))
								{
									// Here the opening quote is followed by a space, so 5 gives
									// masklength=" 5". The minmaskindex and maxmaskindex branches
									// below use the same form, and non-numeric values throw
									// exactly as in MaxLength.
									if(Integer.parseInt(temp) > 0)
										strTempHTML = " masklength=\" " + temp + "\" ";
								}
							}
						}
						else if(strStyleType.equalsIgnoreCase("MinMaskIndex"))
						{
							String temp = control.getM_objControlStyle().getM_strMinMaskIndex();
							if(temp != null)
							{
								if(!("".equalsIgnoreCase(temp)))
								{
									if(Integer.parseInt(temp) > 0)
										strTempHTML = " minmaskindex=\" " + temp + "\" ";
								}
							}
						}
						else if(strStyleType.equalsIgnoreCase("MaxMaskIndex"))
						{
							String temp = control.getM_objControlStyle().getM_strMaxMaskIndex();
							if(temp != null)
							{
								if(!("".equalsIgnoreCase(temp)))
								{
									if(Integer.parseInt(temp) > 0)
										strTempHTML = " maxmaskindex=\" " + temp + "\" ";
								}
							}
						}
						else if(strStyleType.equalsIgnoreCase("FrameState"))
						{
							// Returns one of these two words whenever the style object exists,
							// whatever the other style fields hold.
							if(control.getM_objControlStyle().isM_bFrameCollapsed())
								strTempHTML = "collapsed";
							else
								strTempHTML = "expanded";
						}
						else if(strStyleType.equalsIgnoreCase("Link"))
						{
							// Returns fixed output and reads no style field.
							strTempHTML = "cursor:pointer;text-decoration: underline !important;";
						}
						else if(strStyleType.equalsIgnoreCase("LabelFontSize"))
						{				
							// The label, input-label and header branches reuse the same font maps
							// as the control branches, so one set of codes serves all of them.
							if(!("".equals(control.getM_objControlStyle().getM_strLabelFontSize())))							
								strTempHTML = "font-size:" + m_mapFontSize.get(control.getM_objControlStyle().getM_strLabelFontSize()) + "px;";
						}
						else if(strStyleType.equalsIgnoreCase("LabelFontWeight"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strLabelFontWeight())))							
								strTempHTML = "font-weight:" + m_mapFontWeight.get(control.getM_objControlStyle().getM_strLabelFontWeight()) + ";";
						}
						else if(strStyleType.equalsIgnoreCase("LabelFontFamily"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strLabelFontFamily())))							
								strTempHTML = "font-family:" + m_mapFontFamily.get(control.getM_objControlStyle().getM_strLabelFontFamily()) + ";";
						}
						else if(strStyleType.equalsIgnoreCase("LabelBackgoundColor"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strLabelBackgroundColor())))							
								strTempHTML = "background-color:#" + control.getM_objControlStyle().getM_strLabelBackgroundColor() + ";";
						}
						// only reached when the font colour branch above produced nothing
						else if(strStyleType.equalsIgnoreCase("LabelFontColor") && "".equals(strTempHTML))
						{				
							// Reads the label color field and, like FontColor, requires an enabled
							// control that is not read-only.
							if((!("".equals(control.getM_objControlStyle().getM_strLabelFontColor()))) && "true".equalsIgnoreCase(control.getM_objControlStyle().getM_strEnable()) && !"true".equalsIgnoreCase(control.getM_objControlStyle().getM_strReadOnly()))							
								strTempHTML = "color:#" + control.getM_objControlStyle().getM_strLabelFontColor() + ";";
						}
						else if(strStyleType.equalsIgnoreCase("InputLabelFontFamily"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strInputLabelFontFamily())))							
								strTempHTML = "font-family:" + m_mapFontFamily.get(control.getM_objControlStyle().getM_strInputLabelFontFamily()) + ";";
						}
						else if(strStyleType.equalsIgnoreCase("InputLabelFontSize"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strInputLabelFontSize())))							
								strTempHTML = "font-size:" + m_mapFontSize.get(control.getM_objControlStyle().getM_strInputLabelFontSize()) + "px;";
						}
						else if(strStyleType.equalsIgnoreCase("InputLabelFontColor"))
						{				
							// Applies the same editable-only rule as FontColor, here to the input
							// label color.
							if((!("".equals(control.getM_objControlStyle().getM_strInputLabelFontColor()))) && "true".equalsIgnoreCase(control.getM_objControlStyle().getM_strEnable()) && !"true".equalsIgnoreCase(control.getM_objControlStyle().getM_strReadOnly()))							
								strTempHTML = "color:#" + control.getM_objControlStyle().getM_strInputLabelFontColor() + ";";
						}
						else if(strStyleType.equalsIgnoreCase("InputLabelCombinedFontWeight"))
						{				
							// Weight codes are translated through m_mapFontWeight. getHTML never
							// consults m_mapFontWeight1 or m_mapFontWeight2.
							if(!("".equals(control.getM_objControlStyle().getM_strInputLabelCombinedFontWeight())))							
								strTempHTML = "font-weight:" + m_mapFontWeight.get(control.getM_objControlStyle().getM_strInputLabelCombinedFontWeight()) + ";";
						}
						else if(strStyleType.equalsIgnoreCase("InputLabelAlignment"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strInputLabelAlignment())))							
								strTempHTML = "text-align:" + m_mapFontAlignment.get(control.getM_objControlStyle().getM_strInputLabelAlignment()) + ";";
						}
						else if(strStyleType.equalsIgnoreCase("InputLabelBackColor"))
						{				
							if(!("".equals(control.getM_objControlStyle().getM_strInputLabelBackColor())))							
								strTempHTML = "background-color:#" + control.getM_objControlStyle().getM_strInputLabelBackColor() + ";";
						}
					}
				}
			
			// The result can be null only when a branch returns a stored field that is null.
			// ValidationMessage and SpecialCharacters do this without any check.
			return strTempHTML;
		}

		/**
		 * Declared as HashMap but returns the LinkedHashMap, so iteration still follows insertion
		 * order even though the return type does not say so.
		 */
		public HashMap getM_mapFontSize() {
			return m_mapFontSize;
		}
			
		public HashMap getM_mapFontFamily() {
			return m_mapFontFamily;
		}
		
		public HashMap getM_mapFontWeight() {
			return m_mapFontWeight;
		}

		public HashMap getM_mapFontStyle() {
			return m_mapFontStyle;
		}
		public HashMap getM_mapFontAlignment() {
			return m_mapFontAlignment;
		}

		/**
		 * getHTML does not read this map or the gradient, vertical and control-style maps below;
		 * they are reached only through these accessors.
		 */
		public static LinkedHashMap getM_mapBorderSize() {
			return m_mapBorderSize;
		}

		public static void setM_mapBorderSize(LinkedHashMap m_mapBorderSize) {
			EControlHelper.m_mapBorderSize = m_mapBorderSize;
		}
		

		public static LinkedHashMap getM_mapGradientAngles() {
			return m_mapGradientAngles;
		}

		public static void setM_mapGradientAngles(LinkedHashMap m_mapGradientAngles) {
			EControlHelper.m_mapGradientAngles = m_mapGradientAngles;
		}

		public static LinkedHashMap getM_mapFormVertical() {
			return m_mapFormVertical;
		}

		public static void setM_mapFormVertical(LinkedHashMap m_mapFormVertical) {
			EControlHelper.m_mapFormVertical = m_mapFormVertical;
		}

		public static LinkedHashMap getM_mapControlStyle() {
			return m_mapControlStyle;
		}

		public static void setM_mapControlStyle(LinkedHashMap m_mapControlStyle) {
			EControlHelper.m_mapControlStyle = m_mapControlStyle;
		}
		/**
		 * An instance getter with no matching setter. Like the others, it returns the live shared
		 * map.
		 */
		public LinkedHashMap getM_mapListSize() {
			return m_mapListSize;
		}
		
	}
