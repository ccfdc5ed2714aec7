package com.garlevel.iforms;

import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds one form's identity, root control and global style, and turns the style into CSS class
 * rules and the form into HTML.
 */
public class FormDef implements Serializable
{
	//Private members of class FormDef
	private String m_strFormId= "";
	private String m_strFormName = "";
	private String m_strFormAlias = "";
	private String m_strColumns = "";
	private IControl m_objRootControl;
	private IGlobalFormStyle m_objGlobalFormStyle = null;
	private HashMap hmcontrols = null;
	private boolean isInterface=false;
	public String renderButtonStyleCSS()
	{
		String labelStyleCSS = ".buttonStyle{ \n ";
		// Every branch here dereferences the global style and its button style without a null
		// check, so setM_objGlobalFormStyle must have been called with a populated style before
		// any render*CSS method runs. Only the combined font weight is null-checked; the other
		// getters must return non-null strings.
		if(this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight()!=null 
				&& !this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight().isEmpty())
		{
			labelStyleCSS +="      " + getFontWeightFromCombined(this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strCombinedFontWeight()); 
		}
		if(!this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor().isEmpty())
		{
			labelStyleCSS +="      padding:0px 8px;border-radius:3px;outline:none;\n";
		}
		else
		{
			labelStyleCSS +="      padding:0px 8px;border-radius:3px;outline:none;\n";
		}
		// The Style2 check takes precedence for the background (white) but not for the font color:
		// an explicit font color overrides the Style2 blue.
		if(this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle().equals("Style2") && this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor().isEmpty()){
			labelStyleCSS += " color: #0072C6 ;";
		}else if(!this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor().isEmpty()){
			labelStyleCSS+= "color : #"+this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor()+" ;";
		}
		if(this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle().equals("Style2")){
			labelStyleCSS += " background-color: #FFFFFF !important; ";
		}else if(!this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor().isEmpty()){
			labelStyleCSS += renderBackGroundColor(this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor());
		}
		if(!this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth().isEmpty()){
			labelStyleCSS +="      border:"+
					this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth()+
					"px solid !important;\n";
		}else
		{
			labelStyleCSS +="      border: 0px; !important \n";
		}
		// Border color is emitted only together with a border width, so a color without a width is
		// ignored.
		if(!this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor().isEmpty() && !this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth().isEmpty()){
			labelStyleCSS +="      border-color:#"+ this.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor()+" !important;\n";
		}
		labelStyleCSS += "    -webkit-transition-duration: 0.4s;" ;      
		labelStyleCSS += "     transition-duration: 0.4s;"; 
		labelStyleCSS +="\n}\n";
		return labelStyleCSS;   
	}
	
	public String renderThemeCSS(){
		String themeStyleCSS =".themeStyle{";
		if(!this.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor().isEmpty()){
			themeStyleCSS+=renderFontColor(this.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor())+";\n";
		}
		themeStyleCSS+="}";
		return themeStyleCSS;
	}
	
	public String renderFontColor(String color){
		// Values of one character or fewer produce no declaration, so callers can pass a color
		// that was checked only for non-emptiness.
		if(color.length()>1)
			return " color: #"+color+";\n";
		else 
			return "";
	}
	
	public String renderBackGroundColor(String color){
		if(color.length()>1)
			return " background-color: #"+color+";\n";
		else 
			return "";
	}
	
	int getDecimal(String s)
	{
		String val="0123456789ABCDEF"; 
		// Converts a two-character uppercase hex pair, with the second character as the low digit;
		// for example "3F" gives 3*16 + 15 = 63. A character outside 0-9/A-F makes indexOf return
		// -1, so the result is off rather than an error.
		int i = val.indexOf(s.charAt(1));
		int j = val.indexOf(s.charAt(0))*16;
		return i+j;
	}
	
	/**
	 * Expects at least six hex characters (RRGGBB, no leading '#'); shorter input throws
	 * StringIndexOutOfBoundsException from substring.
	 */
	public String renderLightColor(String parentColor){
		int i= getDecimal(parentColor.substring(0, 2).toUpperCase());
		int j= getDecimal(parentColor.substring(2, 4).toUpperCase());
		int k= getDecimal(parentColor.substring(4, 6).toUpperCase());
		// Moves each channel halfway toward white: 125 + c/2, so black 00 gives 125 and FF gives
		// 125 + 127 = 252. A valid pair can never exceed 255, so the clamps below only matter if
		// getDecimal returns something unexpected.
		i = 125 + (i/2);
		j = 125 + (j/2);
		k = 125 + (k/2);

		if(i>255)
			i=255;
		if(j>255)
			j=255;
		if(k>255)
			k=255;
		Color color = new Color(i,j,k);
		// getRGB packs alpha into the top byte (always FF here), so dropping the first two hex
		// digits leaves exactly six RGB digits; for example 0x41, 0x99, 0xE2 gives "#4199e2".
		// toHexString is lowercase.
		String hex = "#"+Integer.toHexString(color.getRGB()).substring(2);
		return hex;
	}
	
	public String renderBorderRadius(String radius){
		if(radius==null || "".equals(radius))
			return "";
		else
			return " border-radius: "+radius+"px "+radius+"px 0 0 !important;\n";
	}
	
	public String renderSectionStyleCSS()
	{
		String sectionStyleCSS = ".sectionStyle{" ;
		if(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight()!=null 
				&& !this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight().isEmpty())
		{
			sectionStyleCSS += "      " + getFontWeightFromCombined(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight()); 
		}
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontColor().isEmpty())
		{
			sectionStyleCSS +=    renderFontColor(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontColor());
		}
		else
		{
			// When no font color is set, section styles other than Style2 and Style3
			// (case-insensitive) get white text, which suits the default blue background below.
			if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle().equalsIgnoreCase("Style2") &&
					!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle().equalsIgnoreCase("Style3"))
				sectionStyleCSS += "color : #ffffff; \n";
			else
				sectionStyleCSS += "color : #000000; \n";
		}
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor().isEmpty())
		{
			sectionStyleCSS +=    renderBackGroundColor(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor());
		}
		else
		{
			sectionStyleCSS +=" background-color: #0072c6;\n";
		}
		sectionStyleCSS +="border-bottom-width:1px;border-top-left-radius:2px; border-top-right-radius:2px;";
		// Removing margins also cancels the rounded top corners set just above.
		if(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().isM_bRemoveMargins())
			sectionStyleCSS += "border-radius:unset;";
		sectionStyleCSS += "}\n\n\n";
		
		sectionStyleCSS += ".sectionStyleOuter{";	
		sectionStyleCSS += "      box-shadow: none;\n    -webkit-box-shadow: none;\n";
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize().isEmpty()){
			sectionStyleCSS +="      border:"+this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderSize()+ "px solid;\n";
		}
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor().isEmpty()){
			sectionStyleCSS +="      border-color:#"+ this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBorderColor()+";\n";
		}
		if(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().isM_bRemoveMargins())
		{
			sectionStyleCSS +="     margin-bottom:2px;";
			sectionStyleCSS += "     border-radius:unset;";
		}
		
		sectionStyleCSS += "}\n\n\n";
		// Code added to handle inter row spacing in section.
		
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing().isEmpty())
		{
			// Integer.parseInt throws NumberFormatException on a non-numeric spacing; the round
			// trip through parseInt also normalises values such as "08" to "8".
			String m_strSectionMargin	= String.valueOf(Integer.parseInt(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing()));
			sectionStyleCSS +=  ".sectionInnerStyle{\n";
			sectionStyleCSS +=  "    margin-bottom:" +m_strSectionMargin+ "px !important;\n";
			sectionStyleCSS +=  "    margin-top:" +m_strSectionMargin+ "px !important;}\n";
		}
		
		// Inter row spacing between controls.
		
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing().isEmpty())
		{
			String m_strControlBottomMargin	= String.valueOf(Integer.parseInt(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterRowSpacing()));
			sectionStyleCSS +=  ".outerControlDiv{\n";
			sectionStyleCSS +=  "    margin-bottom:" +m_strControlBottomMargin+ "px !important;}\n";
		}
		// Code added to handle intercolumn spacing in section.
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterColumnSpacing().isEmpty())
		{
			// Column padding is the configured spacing plus a 15px base; for example a spacing of
			// "5" gives 20px on each side.
			String m_strControlPadding = String.valueOf(15 + Integer.parseInt(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strInterColumnSpacing()));
			 sectionStyleCSS +=  ".outerControlDiv{\n";
			 sectionStyleCSS +=  "   padding-left:" +m_strControlPadding+ "px !important;\n";
			 sectionStyleCSS +=  "   padding-right:" +m_strControlPadding+ "px !important;}\n";
		}
	
            //  For readonly form interrow
	 	sectionStyleCSS += " .readOnlySection{ ";
	    sectionStyleCSS +=" margin-bottom: ";
		if(!this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strReadOnlyRowSpacing().isEmpty())
		{
			// Read-only rows get the configured spacing plus 5, e.g. "3" gives 8px; with no
			// spacing the default is 6px.
			sectionStyleCSS +=           String.valueOf(5 +Integer.parseInt(this.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strReadOnlyRowSpacing()));
		}
		else
			sectionStyleCSS +="6";
		sectionStyleCSS +="px !important;}\n ";
		return sectionStyleCSS;
	}
	
        public String renderTileStyleCSS()
        {
		String tileStyleCSS = ".tilestyle{\n";
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBackColor().isEmpty())
		{
			tileStyleCSS += renderBackGroundColor(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBackColor());
		}
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderColor().isEmpty())
		{
			tileStyleCSS += "   border-color:#"+this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderColor()+";\n";
		}
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderWidth().isEmpty())
		{
			tileStyleCSS +=  "   border-width:"+ this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTileBorderWidth()+"px;\n";
		}
		
		tileStyleCSS += "}\n\n\n";
		
		// The .titlestyle rule is emitted only when titles are shown, so no title color is written
		// otherwise.
		if(this.getM_objGlobalFormStyle().getM_objTileFormStyle().isM_strShowTitle()){
			tileStyleCSS += ".titlestyle{\n";
			if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontColor().isEmpty())
			{
				tileStyleCSS += renderFontColor(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strTitleFontColor());
			}
			tileStyleCSS += "}\n\n\n";
		}
		tileStyleCSS += ".contentstyle{\n";
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontColor().isEmpty())
		{
			tileStyleCSS += renderFontColor(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strContentFontColor());
		}	
		tileStyleCSS += "}\n\n\n";
		
		tileStyleCSS += ".tilebtnstyle{\n";
		// Both button-style comparisons here are case-insensitive, unlike the exact "Style2" match
		// used for plain buttons.
		if("Style2".equalsIgnoreCase(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle()) &&
				this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontColor().isEmpty()){
			tileStyleCSS += " color: #0072C6 !important; ";
		}else if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontColor().isEmpty()){
			tileStyleCSS += " color: #"+this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnFontColor()+" !important;";
		}else{
			tileStyleCSS+= " color: #FFFFFF !important; ";
		}
		if("Style2".equalsIgnoreCase(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle())){
			tileStyleCSS += " background-color: #FFFFFF !important; ";
		}else if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBackColor().isEmpty()){
			tileStyleCSS+="background-color: #"+ this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBackColor()+" !important;\n";
		}
		// An explicit button border color wins over the Style2 default border.
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor().isEmpty()){
			tileStyleCSS +="   border-color:#"+this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor()+" !important;\n";
		}else if("Style2".equalsIgnoreCase(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle())){
			tileStyleCSS += " border-color: #0072C6 !important; ";
		}
		if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderWidth().isEmpty())
		{
			tileStyleCSS +=  "   border-width:"+ this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderWidth()+"px !important;\n";
		}
		tileStyleCSS += "}\n\n\n";
		
		// In Style2 the hover fills the button with its border color (or the default blue) and
		// switches the text to white.
		if("style2".equalsIgnoreCase(this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnStyle())){
			if(!this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor().isEmpty()){
				tileStyleCSS += ".tilebtnstyle:hover{\nbackground-color: #"+this.getM_objGlobalFormStyle().getM_objTileFormStyle().getM_strBtnBorderColor()+" !important; "
						+ "color: #fff !important;}\n\n\n";
			}else{
				tileStyleCSS += " \n .tilebtnstyle:hover{\n background-color: #0072C6 !important; color: #fff !important;}\n\n\n";
			}
		}
		
		return tileStyleCSS;
	}
        
        
	/**
	 * Navigation, when added, renders the whole form instead of the root control. The flag is
	 * cleared afterwards, so each navigation request renders once.
	 */
	public String getRenderBlock(IFormSession objIFormSession,WorkdeskModel objWorkdeskModel)
	{
		String strFormHtml="";
		//Get navigation render html by passing control's render method it's reference
		if(isM_bNavigationAdded())
		{
				strFormHtml += getM_objNav().getRenderBlock(this, objWorkdeskModel, objIFormSession);
		}
		else
		{
		//get control's render html by passing control's render method it's reference
			if(((ERootControl)this.getM_objRootControl()).getBtnRef() == null && objIFormSession.getM_strCallFrom().isEmpty() && !objIFormSession.getDefaultForm().isEmpty() &&  !this.m_strFormName.equalsIgnoreCase(objIFormSession.getDefaultForm())  && !objIFormSession.isIsPreview() && objIFormSession.getM_strApplicationName() != null && !"".equals(objIFormSession.getM_strApplicationName()))
			{
				strFormHtml+=getRenderHeaderBlock(objIFormSession);
				isInterface=true;
			}
			strFormHtml += m_objRootControl.getRenderBlock(this, objIFormSession,objWorkdeskModel);
		}
		setM_bNavigationAdded(false);
		return strFormHtml;
	}
	//Get method for Root control reference
	public IControl getM_objRootControl() {
		return m_objRootControl;
	}
	
	//Set method for Root control reference
	public void setM_objRootControl(IControl m_objRootControl) {
		this.m_objRootControl = m_objRootControl;
	}
	
	//Get method for Form id
	public String getM_strFormId() {
		return m_strFormId;
	}
	
	//Set method for Form id
	public void setM_strFormId(String m_strFormId) {
		this.m_strFormId = m_strFormId;
	}
	
	//Get method for Form name
	public String getM_strFormName() {
		return m_strFormName;
	}
	
	//Set method for Form name
	public void setM_strFormName(String m_strFormName) {
		this.m_strFormName = m_strFormName;
	}
	
	//Get method for Form Columns
	public String getM_strColumns() {
		return m_strColumns;
	}
	
	//Set method for Form Columns
	public void setM_strColumns(String m_strColumns) {
		this.m_strColumns = m_strColumns;
	}
	
//Get method for globalFormStyle
	public IGlobalFormStyle getM_objGlobalFormStyle() {
		return m_objGlobalFormStyle;
	}
	
	//Set method for globalFormStyle
	public void setM_objGlobalFormStyle(IGlobalFormStyle m_objGlobalFormStyle) {
		this.m_objGlobalFormStyle = m_objGlobalFormStyle;
	}
	//Get method for Form alias
		public String getM_strFormAlias() {
			return m_strFormAlias;
		}
			
		//Set method for Form alias
		public void setM_strFormAlias(String m_strFormAlias) {
			this.m_strFormAlias = m_strFormAlias;
		}
		public IControl getFormField(String name){
			// hmcontrols is never assigned in this class, so it is null unless set elsewhere, and
			// a lookup then throws NullPointerException. An unknown name returns null.
			return (IControl)hmcontrols.get(name);
		}
}
