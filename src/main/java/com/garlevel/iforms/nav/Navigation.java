/*
 * Builds the HTML and inline CSS for a form's step navigation. It picks one of four layouts by
 * device type and by whether the navigation control style equals "Style1": a progress bar or a
 * side menu, each in a mobile and a desktop form. getRenderBlock is the entry point: it writes the
 * optional header control, the theme CSS from renderNavigationCSS, an application header when the
 * session is a named application outside preview, and then getNavigationHtml over either the
 * form's change list or this object's menu list. getNavigationHtml takes the active step and
 * sub-step from the form definition's current step in change-list mode while the list is
 * unchanged, and from the first entries otherwise, and hands that choice to CommonUtility to
 * render the menu data or the active fragment. The desktop layouts read the main and sub menu
 * positions stored on the session and reset them to empty, so a later render sees the defaults
 * unless they are set again.
 */
package com.garlevel.iforms.nav;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.rits.cloning.Cloner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class Navigation implements Serializable{

    /**
     * Optional control rendered ahead of everything else by getRenderBlock; when it is null no
     * header markup is produced.
     */
    private IControl objHeader;
    /**
     * Top-level steps, each of which may carry its own sub-menu list of steps; getRenderBlock
     * renders this list unless the form is in change-list mode. It starts empty. Outside
     * change-list mode both mobile layouts read its first entry for the header text, so an empty
     * list throws there, and the catch in getNavigationHtml logs it before the markup built so far
     * is returned.
     */
    private java.util.List<com.garlevel.iforms.nav.Menu> objMenuList = new ArrayList<com.garlevel.iforms.nav.Menu>();
    private java.lang.String m_strNavTitle = "";
    private java.lang.String m_strNavStyle;

    public String getM_strSelectedStyle() {
        return m_strSelectedStyle;
    }

    public void setM_strSelectedStyle(String m_strSelectedStyle) {
        this.m_strSelectedStyle = m_strSelectedStyle;
    }
    private boolean m_bExpanded;
    /**
     * Icon mode switch read by the desktop layouts. The value "icons" makes each step whose Menu
     * names a selected icon embed that SVG file's text. The default "num", or any other value,
     * shows the step number in the progress bar and no icon in the side menu.
     */
    private String m_strSelectedStyle="num";
    /**
     * Shared by every instance and created on first use by getObjectClone; because it is static it
     * is not part of the serialized state.
     */
    private static Cloner objCloner;

    /**
     * @return the objHeader
     */
    public IControl getObjHeader() {
        return objHeader;
    }

    /**
     * @param objHeader the objHeader to set
     */
    public void setObjHeader(IControl objHeader) {
        this.objHeader = objHeader;
    }

    /**
     * @return the objMenuList
     */
    public java.util.List<com.garlevel.iforms.nav.Menu> getObjMenuList() {
        return objMenuList;
    }

    /**
     * @param objMenuList the objMenuList to set
     */
    public void setObjMenuList(java.util.List<com.garlevel.iforms.nav.Menu> objMenuList) {
        this.objMenuList = objMenuList;
    }

    /**
     * @return the m_strNavTitle
     */
    public java.lang.String getM_strNavTitle() {
        return m_strNavTitle;
    }

    /**
     * @param m_strNavTitle the m_strNavTitle to set
     */
    public void setM_strNavTitle(java.lang.String m_strNavTitle) {
        this.m_strNavTitle = m_strNavTitle;
    }

    /**
     * @return the m_strNavStyle
     */
    public java.lang.String getM_strNavStyle() {
        return m_strNavStyle;
    }

    /**
     * @param m_strNavStyle the m_strNavStyle to set
     */
    public void setM_strNavStyle(java.lang.String m_strNavStyle) {
        this.m_strNavStyle = m_strNavStyle;
    }

    /**
     * @return the m_bExpanded
     */
    public boolean isM_bExpanded() {
        return m_bExpanded;
    }

    /**
     * @param m_bExpanded the m_bExpanded to set
     */
    public void setM_bExpanded(boolean m_bExpanded) {
        this.m_bExpanded = m_bExpanded;
    }
    
  
	 /**
	  * Appends a <Style> block to the caller's builder, so it has to run before that builder is
	  * turned into a string. The mobile rules only adjust layout. Every rule that carries a colour
	  * writes the form's theme colour after a literal '#'.
	  */
	 public void renderNavigationCSS(StringBuilder sb,FormDef objFrmDef,IFormSession iformSession) {
		sb.append("\n<Style>\n");
			// getDeviceType returns a boolean here; true selects the extra mobile layout rules
			// written first.
			boolean isMobile;
			isMobile = objFrmDef.getDeviceType();
			if(isMobile){
				// Both this check and the one below call equals on the configured control style,
				// so a null style throws a NullPointerException. renderNavigationCSS does not
				// catch it, and getRenderBlock's catch logs it, so no navigation markup follows.
				if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strControlStyle().equals("Style1")) {
					sb.append(".navigationProgressBar li:after{ height : 2px; }\n");
					sb.append(".fragmentContainer{ border-right:none !important; border-left:none !important;}\n");
					sb.append(".fragmentFooter { border-right:none !important; border-left:none !important;}\n");
					sb.append(".verNavFragParent{}\n");
					sb.append(".stepNavigationContainerParent{padding: 0px !important;}\n");
				} else {
					sb.append("#sideMenuNavigationBarParent{padding-left:0px; padding-right: 0px;}\n");
					sb.append(".sideMenuChildWithChild .sideMenuLabelParent{ display: flex; position:relative;left:9px;}\n");
					sb.append(".sideMenuNavigationBar{overflow-x: hidden;overflow-y: scroll;}\n");
					sb.append(".sideMenuChildNavigationBar{padding-left:8px !important;}\n");
					sb.append(".sideSubMenuChild .sideMenuChildLabelParent{padding:10px 5px !important;}\n");
					sb.append(".menuLabelParent{padding:10px 5px !important;}\n");
					sb.append(".sideMenuChildWithChild .sideMenuLabelParent{padding:10px 5px !important;}\n");
				}   
			}
			// Style1 styles both the horizontal and the vertical progress bars. Any other style
			// value gets only the side-menu highlight rules in the else branch.
			if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strControlStyle().equals("Style1")) {
				sb.append(".navigationProgressBar li.active .outerCircle{\n");
				// Appending "33" after the theme colour makes an eight-digit CSS hex colour whose
				// last two digits are the alpha channel. For a theme colour of 1A2B3C the rule
				// reads #1A2B3C33, the same hue at about 20% opacity, used for the active outer
				// circle.
				sb.append("border-color: #")
				  .append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append("33;\n");
				sb.append("color:white;\n");
				sb.append("}");

				sb.append(".navigationProgressBar li.active .innerCircle{\n");
				sb.append("background-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("color:white;\n");
				sb.append("}");

				sb.append(".navigationProgressBar li.completed .innerCircle{\n");
				sb.append("background-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("color:white;\n");
				sb.append("}");

				sb.append("\n.navigationProgressBar li.completed:after {\n");
				sb.append("background-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("}");


				sb.append(".navigationProgressBar li.active .remainingProgressSegment{\n");
				sb.append("border-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("color:white;\n");
				// The remaining segment uses the full theme colour with an opacity property of
				// 0.3, not the alpha suffix used for the outer circle.
				sb.append("opacity:0.3;\n");
				sb.append("}");


				sb.append(".navigationProgressBar li.active .completedProgressSegmentFirst50{\n");
				sb.append("border-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("color:white;\n");
				sb.append("}");


				sb.append(".navigationProgressBar li.active .completedProgressSegmentValueBar{\n");
				sb.append("border-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("color:white;\n");
				sb.append("}");

				sb.append("\n.navigationProgressBar li.active:after {\n");
				sb.append("background-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("}");

				//Vertical Navigation Css Starts Here
				sb.append("\n.verticalNavigationProgressBar-item.completed:before{\n");
				sb.append("border-left:3px solid #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("}");

				sb.append(".verticalNavigationProgressBar-item.current .outerCircle{\n");
				sb.append("border-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append("33;\n");
				sb.append("color:white;\n");
				sb.append("}");

				sb.append(".verticalNavigationProgressBar-item.current .innerCircle{\n");
				sb.append("background-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("color:white;\n");
				sb.append("}");

				sb.append(".verticalNavigationProgressBar-item.completed .innerCircle{\n");
				sb.append("background-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("color:white;\n");
				sb.append("background-repeat: no-repeat;\n");
				sb.append("background-position: center;\n");
				// The tick image URL is rooted at the web application's context path: "iforms" by
				// default, or the session's application name when not in preview and the name is
				// non-empty. With application name "portal" the rule becomes
				// url('/portal/resources/images/tickicon.png').
				String contextPath = "iforms";
				if (!iformSession.isIsPreview() && iformSession.getM_strApplicationName() != null && !"".equals(iformSession.getM_strApplicationName())) {
                    contextPath 				= iformSession.getM_strApplicationName();
                }
				sb.append("background-image: url('/").append(contextPath).append("/resources/images/tickicon.png')").append(";\n");
				sb.append("}");

				sb.append(".verticalNavigationProgressBar-item.current .remainingProgressSegment{\n");
				sb.append("border-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append("33;\n");
				sb.append("color:white;\n");
				sb.append("}");


				sb.append(".verticalNavigationProgressBar-item.current .completedProgressSegmentFirst50{\n");
				sb.append("border-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("color:white;\n");
				sb.append("}");


				sb.append(".verticalNavigationProgressBar-item.current .completedProgressSegmentValueBar{\n");
				sb.append("border-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("color:white;\n");
				sb.append("}");

				sb.append(".verticalNavigationContainerParent .current .menuLabel{\n");
				sb.append("color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("font-weight:bold;\nword-wrap: break-word;\n");
				sb.append("}");
				//Vertical Navigation Css Ends Here
			}
			else{
				// Side-menu layouts highlight the active item, the active sub-item and the active
				// item's status bar with the theme colour.
				sb.append("\n.sideMenuChild.active{\n");
				sb.append("background-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("}");

				sb.append("\n.sideSubMenuChild.active{\n");
				sb.append("background-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("}");

				sb.append("\n.sideMenuChild.active .sideMenuSelectStatusBar{\n");
				sb.append("background-color: #")
				.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
				sb.append("}");
			}

			// The continue button's hover colour is written for every layout, after the
			// style-specific rules.
			sb.append("\n.navigationContinueBtn:hover{");
			sb.append("color: #")
			.append(objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strThemeColor()).append(";\n");
			sb.append("}");
       
        // Only appends; the builder keeps everything that was in it before this call.
        sb.append("\n</Style>\n");                        
    }
	 
	/**
	 * Returns a deep copy of the whole object graph reachable from objRoot, creating the shared
	 * Cloner the first time it is needed.
	 */
	private Object getObjectClone(Object objRoot) {
        if (objCloner == null) {
            objCloner = new Cloner();
        }
        return objCloner.deepClone(objRoot);
    }
	 
    /**
     * Assembles the complete navigation block in a fixed order: header control, navigation CSS,
     * optional application header, then the menu markup. An exception in any step is logged, and
     * whatever was appended before the failure is still returned instead of an error.
     */
    public String getRenderBlock(FormDef objFrmDef, WorkdeskModel objWdModel,IFormSession iformSession)
    {
        StringBuilder strBlock = new StringBuilder();

        try {
            if(objHeader != null)
            {
                strBlock.append(objHeader.getRenderBlock(objFrmDef, iformSession, objWdModel));
            }
            renderNavigationCSS(strBlock,objFrmDef,iformSession);
            // Navigation header when external application is called
            if(iformSession.getM_strCallFrom().isEmpty() && !iformSession.isIsPreview() && iformSession.getM_strApplicationName() != null && !"".equals(iformSession.getM_strApplicationName())) {
            	strBlock.append(objFrmDef.getRenderHeaderBlock(iformSession));
            }
            // In change-list mode the form's own change list replaces objMenuList as the source of
            // steps; if that list is null, no navigation markup is appended at all.
            if(objFrmDef.isChangeList()) {
                if (objFrmDef.getObjChangeList() != null)
                    strBlock.append(getNavigationHtml(objFrmDef.getObjChangeList(), objFrmDef, objWdModel, iformSession));
            }else {
                strBlock.append(getNavigationHtml(objMenuList, objFrmDef, objWdModel, iformSession));
            }
           
        } catch (Exception e) {
            ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in getRenderBlock in Navigation.java.." + e.getMessage(), e);
        }

        return strBlock.toString();
    }
    
    /**
     * Renders the step menu, the active fragment and the footer buttons for one of four layouts:
     * mobile Style1, mobile side menu, desktop Style1 and desktop side menu. The active entry
     * comes from the form's current step and sub-step when isChangeList is true and isListChanged
     * is false, and from the first entry otherwise. Button texts left empty in the navigation
     * style fall back to the ifgen bundle for the form's locale. Exceptions are logged and the
     * partial markup is returned.
     */
    public String getNavigationHtml(List<Menu> objMenuList, FormDef objFrmDef, WorkdeskModel objWdModel,
			IFormSession iformSession) {
		StringBuilder navigationMenuHtmlStr = new StringBuilder();

		try {
			// getBundle throws MissingResourceException when no ifgen bundle is found for the
			// locale or its fallbacks; that lands in the outer catch and the method returns an
			// empty string.
			ResourceBundle genRB = ResourceBundle.getBundle("ifgen", objFrmDef.getObjLocale());
			boolean isMobile = objFrmDef.getDeviceType();
			if(isMobile)
			{
				if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strControlStyle().equals("Style1")) {

					// Mobile Style1: a compact progress bar, a clickable step-name header, then
					// the menu data from CommonUtility. This layout writes no fragment container
					// or footer of its own.
					navigationMenuHtmlStr.append("<div class=\"col-md-12 col-sm-12 col-xs-12 stepNavigationContainerParent \" id='menuContainer'");

					navigationMenuHtmlStr.append(">");


					navigationMenuHtmlStr.append("<div class=\"navigationContainer\" style='height:28px; padding-top:8px;");
					// Hiding navigation keeps the container in the markup and only adds
					// display:none to its inline style.
					if (!objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
						navigationMenuHtmlStr.append(" display:none ");
					}

					navigationMenuHtmlStr.append("'>");

					// Marks the steps before the current one as completed: the flag starts true
					// and turns false once the current step is written. With four steps and
					// current step 2 in change-list mode the classes are completed, completed,
					// active, then none, and every step also gets disableList.
					boolean flagForComplOrDisable = true;
					int iCurrentMenu = 0;

					if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
						navigationMenuHtmlStr.append("<ul class=\"navigationProgressBar\">");
						for (int iMenuCtr = 0; iMenuCtr < objMenuList.size(); iMenuCtr++) {
							navigationMenuHtmlStr.append("<li ");
							navigationMenuHtmlStr.append("onclick=\"loadFragment(this,'").append(iMenuCtr)
							.append("');\"");
							navigationMenuHtmlStr.append("class='");

							if (objFrmDef.isChangeList() && !objFrmDef.isListChanged()) {
								navigationMenuHtmlStr.append(" disableList ");
								if (iMenuCtr == objFrmDef.getCurrentStep()) {
									iCurrentMenu = iMenuCtr;
									navigationMenuHtmlStr.append(" active ");
									flagForComplOrDisable = false;
								}else{
									if (flagForComplOrDisable)
										navigationMenuHtmlStr.append(" completed ");
								}
							}else{
								// Outside change-list mode only the first step is active, and the
								// other steps get no status class.
								if (iMenuCtr == 0) {
									navigationMenuHtmlStr.append(" active ");
								}
							}

							navigationMenuHtmlStr.append(" ' ");
							// z-index falls from size+1 for the first step, so earlier steps stack
							// above later ones, and the width is an integer share of 100. With
							// three steps the z-indexes are 4, 3 and 2 and each width is 33%. An
							// empty list skips the loop, so the division never runs with zero.
							navigationMenuHtmlStr.append(" style=\"top:-7px; z-index:")
							.append(objMenuList.size() - (iMenuCtr) + 1).append(";")
							.append("width:").append((100 / objMenuList.size())).append("%;\"");
							// On mobile the step name goes only into the label's title attribute;
							// the label span itself is closed with no text.
							navigationMenuHtmlStr.append("><span class=\"outerCircle\">")
							.append("<span class=\"innerCircle\" style='height:10px;width:10px;position:relative;top:11px;' >")
							.append("<span style=\"z-index:2;top:9%;\" class=\"progressBarText\">")
							.append("</span>").append("</span>").append("</span>")
							.append("<span class=\"menuLabel\" title=\"")
							.append(objMenuList.get(iMenuCtr).getM_strMenuName()).append("\">");

							navigationMenuHtmlStr.append("</span></li>");
						}
						navigationMenuHtmlStr.append("</ul>");
					}
					navigationMenuHtmlStr.append("</div>");
					navigationMenuHtmlStr.append(
							"<div class=\"col-md-12 col-sm-12 col-xs-12 stepName\" style='position:relative; ");
					if (!objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
						navigationMenuHtmlStr.append(" display: none; ");
					}

					// Clicking the step-name header calls createMenu on the client.
					navigationMenuHtmlStr.append("' onclick='createMenu();'>");
					// The header text carries a literal "1. " prefix before the step name.
					// getCurrentStep and getCurrentSubStep are used directly as list indexes, so
					// values outside the lists throw IndexOutOfBoundsException, which ends the
					// layout through the outer catch.
					if (objFrmDef.isChangeList() && !objFrmDef.isListChanged() ) {
						// Whether the header shows "parent / child" depends on whether the current
						// step has sub-menus.
						if(objMenuList.get(objFrmDef.getCurrentStep()).getM_objSubMenuList().size()>0)
						{
							navigationMenuHtmlStr
								.append("<span class=\" parentStep\">").append("1").append(". ")
								.append(objMenuList.get(objFrmDef.getCurrentStep()).getM_strMenuName())
								.append(" / ").append("</span>");
							navigationMenuHtmlStr
								.append("<span class=\"stepcolor childStep\" style='white-space: nowrap;'>").append(objMenuList
										.get(objFrmDef.getCurrentStep()).getM_objSubMenuList().get(objFrmDef.getCurrentSubStep())
										.getM_strMenuName()).append("</span>");
						}
						else
						{
							navigationMenuHtmlStr
								.append("<span class=\"stepcolor parentStep\">").append("1").append(". ")
								.append(objMenuList.get(objFrmDef.getCurrentStep()).getM_strMenuName())
								.append("</span>");	
							navigationMenuHtmlStr
								.append("<span class=\" childStep\" style='white-space: nowrap;'>").append(" ")
								.append("</span>");	
						}
					} else {
						// Outside change-list mode the header names the first step and, when that
						// step has sub-menus, its first sub-menu.
						if(objMenuList.get(0).getM_objSubMenuList().size()>0)
						{
							navigationMenuHtmlStr
								.append("<span class=\" parentStep\">").append("1").append(". ")
								.append(objMenuList.get(0).getM_strMenuName())
								.append(" / ").append("</span>");
							navigationMenuHtmlStr
								.append("<span class=\"stepcolor childStep\" style='white-space: nowrap;'>").append(objMenuList.get(0).getM_objSubMenuList().get(0).getM_strMenuName()).append("</span>");					
						}
						else 
						{
							navigationMenuHtmlStr
								.append("<span class=\"stepcolor parentStep\">").append("1").append(". ")
								.append(objMenuList.get(0).getM_strMenuName())
								.append("</span>");	
							navigationMenuHtmlStr
								.append("<span class=\" childStep\" style='white-space: nowrap;'>").append(" ")
								.append("</span>");	
						}
					}
					navigationMenuHtmlStr.append("<span style='padding-left:3px;'><svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"12px\" height=\"10px\" viewBox=\"0 0 18 10\" version=\"1.1\"><g id=\"Page-1\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Wizard-Steps-Popup\" transform=\"translate(-318.000000, -425.000000)\" fill=\"#0072C6\" fill-rule=\"nonzero\"><path d=\"M322,420 C322.512836,420 322.935507,420.38604 322.993272,420.883379 L323,421 L323,430 L332,430 C332.512836,430 332.935507,430.38604 332.993272,430.883379 L333,431 C333,431.512836 332.61396,431.935507 332.116621,431.993272 L332,432 L322,432 C321.487164,432 321.064493,431.61396 321.006728,431.116621 L321,431 L321,421 C321,420.447715 321.447715,420 322,420 Z\" id=\"Path-15-Copy\" transform=\"translate(327.000000, 426.000000) rotate(-45.000000) translate(-327.000000, -426.000000) \"/></g></g></svg></span>");
					navigationMenuHtmlStr.append("</div>");

					// Container for the main menu data; its margin is zeroed when navigation is
					// hidden.
					navigationMenuHtmlStr.append("<div id=\"verNavFragParent\" class=\"verNavFragParent\"");

					if (!objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
						navigationMenuHtmlStr.append(" style=\"margin:0px;\">");
					} else {
						navigationMenuHtmlStr.append(">");
					}

					// The menu data is requested when there are steps, and also when navigation is
					// hidden even if the list is empty. iCurrentMenu is the current step in
					// change-list mode and 0 otherwise.
					if (!objMenuList.isEmpty()
							|| !objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation())
						navigationMenuHtmlStr.append(CommonUtility.populateMainMenuData(objFrmDef, objWdModel,
								iformSession, objMenuList, iCurrentMenu));

					navigationMenuHtmlStr.append("</div>");
				}else {					
					// Mobile side-menu layout: a header whose icon opens the menu through openNav,
					// a fixed side panel with the steps, the active fragment, and a footer with a
					// dropup and the Back, Next and submit buttons.
					navigationMenuHtmlStr.append("<div class=\"col-md-12 col-sm-12 col-xs-12 stepName\" style='position:relative; padding-top:8px;");

					if (!objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
						navigationMenuHtmlStr.append(" display: none; ");
					}

					navigationMenuHtmlStr.append(" '>");
					
					navigationMenuHtmlStr.append("<span style=\"float: left;cursor:pointer;padding-right: 3%;\" onclick='openNav();'><svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"16px\" height=\"14px\" viewBox=\"0 0 16 14\" version=\"1.1\"><g id=\"Final-Deliverables\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"1_Nav-Style-2-Mobile-Copy\" transform=\"translate(-15.000000, -57.000000)\" fill=\"#0072C6\"><g id=\"Group-7\" transform=\"translate(15.000000, 57.000000)\"><rect id=\"Rectangle\" x=\"0\" y=\"0\" width=\"16\" height=\"2\" rx=\"1\"></rect><rect id=\"Rectangle-Copy\" x=\"0\" y=\"6\" width=\"16\" height=\"2\" rx=\"1\"></rect><rect id=\"Rectangle-Copy-3\" x=\"0\" y=\"12\" width=\"16\" height=\"2\" rx=\"1\"></rect></g></g></g></svg></span>");
					// Same header rules as the Style1 branch above, but without the "1. " prefix.
					if (objFrmDef.isChangeList() && !objFrmDef.isListChanged() ) {
						if(objMenuList.get(objFrmDef.getCurrentStep()).getM_objSubMenuList().size()>0)
						{

							navigationMenuHtmlStr
							.append("<span class=\" parentStep\">").append("")
							.append(objMenuList.get(objFrmDef.getCurrentStep()).getM_strMenuName())
							.append(" / ")
							.append("</span>")
							.append("<span class=\"stepcolor childStep\" style='white-space: nowrap;'>").append(objMenuList
									.get(objFrmDef.getCurrentStep()).getM_objSubMenuList().get(objFrmDef.getCurrentSubStep())
									.getM_strMenuName())
							.append("</span>");
						}
						else {
							navigationMenuHtmlStr
							.append("<span class=\"stepcolor parentStep\">")
							.append(objMenuList.get(objFrmDef.getCurrentStep()).getM_strMenuName())
							.append("</span>");
							navigationMenuHtmlStr
								.append("<span class=\" childStep\" style='white-space: nowrap;'> </span>");
						}
					} else {
						if(objMenuList.get(0).getM_objSubMenuList().size()>0)
						{
							navigationMenuHtmlStr
							.append("<span class=\" parentStep\">")
							.append(objMenuList.get(0).getM_strMenuName()).append(" / ")
							.append("</span>")
							.append("<span class=\"stepcolor childStep\" style='white-space: nowrap;'>").append(objMenuList.get(0).getM_objSubMenuList()
									.get(0).getM_strMenuName())
							.append("</span>");	
						}
						else {
							navigationMenuHtmlStr
								.append("<span class=\"stepcolor parentStep\">")
								.append(objMenuList.get(0).getM_strMenuName())
								.append("</span>");
							navigationMenuHtmlStr
								.append("<span class=\" childStep\" style='white-space: nowrap;'>").append(" ")
								.append("</span>");
						}
					}
					navigationMenuHtmlStr.append("</div>");
					navigationMenuHtmlStr.append("<div>");
					// The side panel is fixed to the top-left corner with width 0 and a 0.1s
					// transition, so it takes no space until its width is changed on the client.
					navigationMenuHtmlStr.append(
							"<div id='submenu' class=\" sideMenuNavigationBarParent col-md-3 col-sm-3 col-xs-3\" style=\"overflow-y:auto;position:fixed; height: 100%;!important;width:0;z-index:2000;top:0;left:0;overflow-x:hidden;transition:0.1s;");
					if (!objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
						navigationMenuHtmlStr.append(" display:none;\">");
					} else {
						navigationMenuHtmlStr.append("\">");
					}

					navigationMenuHtmlStr.append("<ul class=\"sideMenuNavigationBar\" style='padding: 2%;'>");

					// State gathered while the steps are written. objFragInfo ends as the fragment
					// of the last item marked active, and an active sub-item overrides its
					// parent's fragment. bMultipleSteps is true when the active top-level step has
					// more than one sub-menu, and it later decides between the single-step and the
					// multi-step footer.
					String fragmentName = "";
					IFormFragInfo objFragInfo = null;
					boolean bMultipleSteps = false;
					// Stays 0 unless change-list mode finds the current step; the Back button
					// below gets its clickable style only when this is non-zero.
					int iCurrentMenu = 0;
					for (int iMenuCtr = 0; iMenuCtr < objMenuList.size(); iMenuCtr++) {
						navigationMenuHtmlStr.append("<li ");
						navigationMenuHtmlStr.append("onclick=\" ");

						// Steps with sub-menus only expand or collapse on click through
						// toggleMenuItems, while leaf steps load their own fragment with
						// loadFragment(this,'index').
						if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null
								&& objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 0) {
							navigationMenuHtmlStr.append(" toggleMenuItems(this); \"");
						} else {
							navigationMenuHtmlStr.append("loadFragment(this,'").append(iMenuCtr).append("'").append(");\"");
						}
						navigationMenuHtmlStr.append(" class=\"sideMenuItem parentMenuItem ");

						if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null
								&& objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 0) {
							navigationMenuHtmlStr.append(" sideMenuChildWithChild ");
						} else {
							navigationMenuHtmlStr.append(" sideMenuChild ");
						}

						if (objFrmDef.isChangeList() && !objFrmDef.isListChanged() ) {
							if (iMenuCtr == objFrmDef.getCurrentStep()) {
								iCurrentMenu = iMenuCtr;
								navigationMenuHtmlStr.append(" active ");
								// The active step's fragment is dereferenced at once, so a null
								// result from getObjFragment throws a NullPointerException that
								// ends the layout in the outer catch.
								fragmentName = objMenuList.get(iMenuCtr).getObjFragment().getM_strFragname();
								objFragInfo = objMenuList.get(iMenuCtr).getObjFragment();
								if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null && objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 1)
									bMultipleSteps = true;
							}
						} else {
							if (iMenuCtr == 0) {
								navigationMenuHtmlStr.append(" active ");
								fragmentName = objMenuList.get(iMenuCtr).getObjFragment().getM_strFragname();
								objFragInfo = objMenuList.get(iMenuCtr).getObjFragment();
								if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null && objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 1)
									bMultipleSteps = true;
							}
						}
						navigationMenuHtmlStr.append("\">");
						// Only leaf steps get the selection status bar; parents get the chevron
						// icon appended after their name instead.
						if (objMenuList.get(iMenuCtr).getM_objSubMenuList() == null || objMenuList.get(iMenuCtr).getM_objSubMenuList().size() <= 0) {
							navigationMenuHtmlStr.append("<div class=\"sideMenuSelectStatusBar\" style=''></div>");
						}

						navigationMenuHtmlStr.append("<div class=\"sideMenuChildData\">");
						navigationMenuHtmlStr.append("<div class=\"sideMenuItemDiv\">");
						navigationMenuHtmlStr.append("<div class=\"sideMenuLabelParent menuLabelParent \">");
						navigationMenuHtmlStr.append(objMenuList.get(iMenuCtr).getM_strMenuName());
						if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null && objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 0) {
							navigationMenuHtmlStr.append(
									"<span class=\"menuImage\" style=\"float: right;padding-left: 8px;\"><svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"18px\" height=\"10px\" viewBox=\"0 0 18 10\" version=\"1.1\"><g id=\"Page-1\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Wizard-Steps-Popup\" transform=\"translate(-318.000000, -425.000000)\" fill=\"#3E3E3E\" fill-rule=\"nonzero\"><path d=\"M322,420 C322.512836,420 322.935507,420.38604 322.993272,420.883379 L323,421 L323,430 L332,430 C332.512836,430 332.935507,430.38604 332.993272,430.883379 L333,431 C333,431.512836 332.61396,431.935507 332.116621,431.993272 L332,432 L322,432 C321.487164,432 321.064493,431.61396 321.006728,431.116621 L321,431 L321,421 C321,420.447715 321.447715,420 322,420 Z\" id=\"Path-15-Copy\" transform=\"translate(327.000000, 426.000000) rotate(-45.000000) translate(-327.000000, -426.000000) \"></path></g></g></svg></span>");
						}
						navigationMenuHtmlStr.append("</div>");
						if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null && objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 0) {
							List<Menu> objSubMenuList = objMenuList.get(iMenuCtr).getM_objSubMenuList();
							navigationMenuHtmlStr.append("<div class=\"sideMenuChildContainer\">");
							navigationMenuHtmlStr.append("<ul class=\"sideMenuChildNavigationBar\">");
							// Sub-steps are always listed, and the active one follows the same
							// change-list rule as the parents. Outside change-list mode only the
							// first sub-step of the first step is active: for a first step with
							// sub-steps A and B, A is active and objFragInfo becomes A's fragment
							// instead of the step's own.
							for (int iMenu = 0; iMenu < objSubMenuList.size(); iMenu++) {
								navigationMenuHtmlStr.append("<li class=\"sideSubMenuChild");
								if (objFrmDef.isChangeList() && !objFrmDef.isListChanged() ) {
									if (iMenuCtr == objFrmDef.getCurrentStep() && iMenu == objFrmDef.getCurrentSubStep()) {
										navigationMenuHtmlStr.append(" active ");
										fragmentName = objSubMenuList.get(iMenu).getObjFragment().getM_strFragname();
										objFragInfo = objSubMenuList.get(iMenu).getObjFragment();
									}
								} else {
									if (iMenu == 0 && iMenuCtr == 0) {
										navigationMenuHtmlStr.append(" active ");
										fragmentName = objSubMenuList.get(iMenu).getObjFragment().getM_strFragname();
										objFragInfo = objSubMenuList.get(iMenu).getObjFragment();
									}
								}
								// A sub-step passes both indexes, as loadFragment(this,'i','j'),
								// and then calls cancelBubbling with the click event, because this
								// li sits inside the parent step's li, which has its own onclick.
								navigationMenuHtmlStr.append("\" onclick=\"loadFragment(this,'").append(iMenuCtr).append("','").append(iMenu).append("');cancelBubbling(event);\">");
								navigationMenuHtmlStr.append("<div class=\"sideMenuChildSelectStatusBar\"></div>");
								navigationMenuHtmlStr.append("<div class=\"sideMenuChildLabelParent menuChildLabelParent \">");
								navigationMenuHtmlStr.append(objSubMenuList.get(iMenu).getM_strMenuName());
								navigationMenuHtmlStr.append("</div>");
								navigationMenuHtmlStr.append("</li>");
							}
							navigationMenuHtmlStr.append("</ul>");
							navigationMenuHtmlStr.append("</div>");
						}
						navigationMenuHtmlStr.append("</div>");
						navigationMenuHtmlStr.append("</div>");
						navigationMenuHtmlStr.append("</li>");
					}
					navigationMenuHtmlStr.append("</ul>");
					navigationMenuHtmlStr.append("</div>");

					navigationMenuHtmlStr.append("<div class=\"fragmentContainerParent");

					navigationMenuHtmlStr.append(" col-md-12 col-sm-12 col-xs-12\">");
					// Remove header space when external application is called
					if(iformSession.getM_strCallFrom().isEmpty() && !iformSession.isIsPreview() && iformSession.getM_strApplicationName() != null && !"".equals(iformSession.getM_strApplicationName())) {
						navigationMenuHtmlStr.append("<div class=\"fragmentContainer1 col-md-12 col-sm-12 col-xs-12");					
					}else {
						navigationMenuHtmlStr.append("<div class=\"fragmentContainer col-md-12 col-sm-12 col-xs-12");
					}
					navigationMenuHtmlStr.append("\" id=\"fragmentContainer\">");
					// Fragment html code will be rendered
					navigationMenuHtmlStr.append(CommonUtility.fetchAndPopulateFragmentData(objFrmDef, objFragInfo, objWdModel, iformSession));
				
					navigationMenuHtmlStr.append("</div>");

					navigationMenuHtmlStr.append("<div class=\"fragmentFooter col-md-12 col-sm-12 col-xs-12\">");

					// Dropdown for mobile footer
					navigationMenuHtmlStr.append("<div class=\"dropup col-md-2 col-sm-2 col-xs-2\"");
					// The dropup is hidden unless the form is a single step without multiple
					// sub-steps or selection is enabled. With one step and no sub-steps it shows;
					// with three steps it shows only when isM_bSelectionEnabled is true.
					if ((objMenuList.size() != 1 || bMultipleSteps) && !iformSession.isM_bSelectionEnabled()) {
						navigationMenuHtmlStr.append(" style=\"display:none;\" ");
					} 
					navigationMenuHtmlStr.append(">");
					navigationMenuHtmlStr.append("<div id=\"footerDropdowntoggle\" class=\"dropdown-toggle\" data-toggle=\"dropdown\" aria-haspopup=\"true\" aria-expanded=\"false\" style=\"border-color: white;background-color: white;\"><span style=\"cursor:pointer;\"><?xml version=\"1.0\" encoding=\"UTF-8\"?><svg width=\"24px\" height=\"35px\" viewBox=\"0 0 24 40\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"><title>Group 8</title><g id=\"Final-Deliverables\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Mobile_Buttons\" transform=\"translate(-28.000000, -617.000000)\"><g id=\"Group-8\" transform=\"translate(28.000000, 617.000000)\"><g id=\"Group-6-Copy\" fill=\"#E8E8E8\"><rect id=\"Rectangle-Copy-2\" x=\"0\" y=\"0\" width=\"24\" height=\"40\" rx=\"3\"></rect></g><g id=\"Group-5\" transform=\"translate(10.000000, 8.000000)\" fill=\"#000000\"><circle id=\"Oval\" cx=\"2\" cy=\"2\" r=\"2\"></circle></g><g id=\"Group-5-Copy\" transform=\"translate(10.000000, 18.000000)\" fill=\"#000000\"><circle id=\"Oval\" cx=\"2\" cy=\"2\" r=\"2\"></circle></g><g id=\"Group-5-Copy-2\" transform=\"translate(10.000000, 28.000000)\" fill=\"#000000\"><circle id=\"Oval\" cx=\"2\" cy=\"2\" r=\"2\"></circle></g></g></g></g></svg></span></div>");
					navigationMenuHtmlStr.append("<div id=\"footerDropdown\" class=\"footer-menu dropdown-menu\">");
					// A single-step form, one top-level entry whose active step has at most one
					// sub-menu, gets no Back or Next button: only the optional selection button in
					// the dropup, an empty column and a Save button.
					if (objMenuList.size() == 1 && !bMultipleSteps) {
						//Nav Selection for a single step form for mobile
						if(iformSession.isM_bSelectionEnabled()) {
							navigationMenuHtmlStr.append("<div>");
							navigationMenuHtmlStr.append("<button style=\"width: -webkit-fill-available;\" class=\"moveSelStylemobile btn\" id=\"navSelection\" onClick=\"navigationSelection(this);\">");
							// A configured button text wins, and an empty one falls back to the
							// bundle's MOVE_TO_SELECTION entry; the other buttons follow the same
							// rule with their own keys.
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText().isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("MOVE_TO_SELECTION"));
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText());
							}
							navigationMenuHtmlStr.append("</button>");		
							navigationMenuHtmlStr.append("</div>");		
						}			
						navigationMenuHtmlStr.append("</div>"); // dropdown end here
						navigationMenuHtmlStr.append("</div>"); // col-md-2

						navigationMenuHtmlStr.append("<div class=\"col-md-5 col-sm-5 col-xs-5\">");
						navigationMenuHtmlStr.append(""); // no back in single
						// step
						navigationMenuHtmlStr.append("</div>");

						navigationMenuHtmlStr.append("<div class=\"col-md-5 col-sm-5 col-xs-5\">");
						// Save button
						navigationMenuHtmlStr.append("<button class=\"saveStyle btn navigationNextBtn navSavBtn\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
						if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText()
								.isEmpty()) {
							navigationMenuHtmlStr.append(genRB.getString("SAVE"));
						} else {
							navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
									.getM_strSaveBtnText());
						}
						navigationMenuHtmlStr.append("</button>");
						navigationMenuHtmlStr.append("</div>");
					} else {
						//Nav Selection for a multi step form for mobile
						if(iformSession.isM_bSelectionEnabled()) {
							navigationMenuHtmlStr.append("<div>");
							navigationMenuHtmlStr.append("<button style=\"width: -webkit-fill-available;\" class=\"moveSelStylemobile btn\" id=\"navSelection\" onClick=\"navigationSelection(this);\">");
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText()
									.isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("MOVE_TO_SELECTION"));
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
										.getM_strMoveSelBtnText());
							}
							navigationMenuHtmlStr.append("</button>");		
							navigationMenuHtmlStr.append("</div>");		
						}
						// Save and continue appears only for sessions with a non-empty application
						// name and an empty call-from value. Its label is written twice, once as
						// the title attribute and once as the button text.
						if(iformSession != null && iformSession.getM_strApplicationName() != null && !iformSession.getM_strApplicationName().isEmpty() && iformSession.getM_strCallFrom().isEmpty()) {
							navigationMenuHtmlStr.append("<div>");
							navigationMenuHtmlStr.append("<button style=\"width: -webkit-fill-available;\" class=\"moveSelStylemobile btn\" id=\"navContinueBtn\" onClick=\"navSaveContinueClick();\" title=\"");
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText().isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("SAVECONTINUE"));								
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText());			
							}
							navigationMenuHtmlStr.append("\">");
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText().isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("SAVECONTINUE"));
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText());
							}
							navigationMenuHtmlStr.append("</button>");		
							navigationMenuHtmlStr.append("</div>");		
						}			
						navigationMenuHtmlStr.append("</div>");// dropdown end here
						navigationMenuHtmlStr.append("</div>"); // col-md-2

						navigationMenuHtmlStr.append("<div class=\"col-md-5 col-sm-5 col-xs-5\">");
						// Back button
						navigationMenuHtmlStr.append("<button class=\"backStyle btn navigationBackBtn\" id=\"navigationBackBtn\" onClick=\"navigationBackClick(this);\"");
						// Back gets an inline style that makes it clickable only when the current
						// step is not the first; otherwise it keeps its stylesheet look.
						if(iCurrentMenu != 0)
						{
							navigationMenuHtmlStr.append(" style='pointer-events: all;cursor: pointer;opacity: 6;' ");
						}
						navigationMenuHtmlStr.append(" >");
						navigationMenuHtmlStr.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"8px\" height=\"12px\" viewBox=\"0 0 8 12\" version=\"1.1\"><!-- Generator: Sketch 64 (93537) - https://sketch.com --><title>Path 13 Copy 2</title><desc>Created with Sketch.</desc><g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Button-Style-Portal\" transform=\"translate(-359.000000, -757.000000)\" stroke=\"#2E2E2E\" stroke-width=\"2\"><polyline id=\"Path-13-Copy-2\" transform=\"translate(363.500000, 763.000000) scale(-1, 1) translate(-363.500000, -763.000000) \" points=\"361 758 366 763 361 768\"/></g></g></svg> <span></span>");
						if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnText()
								.isEmpty()) {
							navigationMenuHtmlStr.append(genRB.getString("BACK"));
						} else {
							navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
									.getM_strBackBtnText());
						}
						navigationMenuHtmlStr.append("</button>");
						navigationMenuHtmlStr.append("</div>");

						// Next floats right when the dropup is hidden, using the same condition as
						// the dropup.
						navigationMenuHtmlStr.append("<div class=\"col-md-5 col-sm-5 col-xs-5\"");
						if ((objMenuList.size() != 1 || bMultipleSteps) && !iformSession.isM_bSelectionEnabled()) {
							navigationMenuHtmlStr.append(" style=\"float:right\" ");
						} 
						navigationMenuHtmlStr.append(">");
						navigationMenuHtmlStr.append(
								"<button class=\"nextStyle btn navigationNextBtn\" id=\"navigationNextBtn\" onClick=\"navigationNextClick(this);\">");
						if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnText()
								.isEmpty()) {
							navigationMenuHtmlStr.append(genRB.getString("NEXT"));
						} else {
							navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
									.getM_strNextBtnText());
						}
						navigationMenuHtmlStr.append("<span style='padding-left:6px; position:relative; top:1px;'> <svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"8px\" height=\"12px\" viewBox=\"0 0 8 12\" version=\"1.1\"><!-- Generator: Sketch 64 (93537) - https://sketch.com --><title>Path 13 Copy 3</title><desc>Created with Sketch.</desc><g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Button-Style-Portal\" transform=\"translate(-1230.000000, -757.000000)\" stroke=\"#FFFFFF\" stroke-width=\"2\"><g id=\"Group-2\" transform=\"translate(1139.000000, 742.000000)\"><polyline id=\"Path-13-Copy-3\" points=\"92 16 97 21 92 26\"/></g></g></g></svg></span>");
						
						navigationMenuHtmlStr.append("</button>");
						navigationMenuHtmlStr.append("</div>");

						navigationMenuHtmlStr.append("<div class=\"col-md-5 col-sm-5 col-xs-5\">");
						// Finish Button
						if (iformSession != null && iformSession.getM_strApplicationName() != null && !iformSession.getM_strApplicationName().isEmpty()) {
							navigationMenuHtmlStr.append("<button class=\"finishStyle btn navigationNextBtn\" style=\"display:none;width:100%\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnText()
									.isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("FINISH"));
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
										.getM_strFinishBtnText());
							}
							navigationMenuHtmlStr.append("</button></div>");
						} else {
							navigationMenuHtmlStr.append("<button class=\"saveStyle btn navigationNextBtn navSavBtn\" style=\"display:none\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText()
									.isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("SAVE"));
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
										.getM_strSaveBtnText());
							}
							navigationMenuHtmlStr.append("</button>");
							navigationMenuHtmlStr.append("</div>");

						}

					}
					// These three closes end the footer, the fragment container parent and the
					// wrapper div opened just after the header.
					navigationMenuHtmlStr.append("</div>");
					navigationMenuHtmlStr.append("</div>");
					navigationMenuHtmlStr.append("</div>");
				}
			}
			else
			{
				// Desktop Style1: a full progress bar with colour attributes on each step,
				// optional icons, then the main menu data.
				if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strControlStyle().equals("Style1")) {
					// Null active and inactive colours become empty strings, so the inactivecolor
					// and activecolor attributes are always written with a value.
					String strActiveColor	= objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor();
					String strInActiveColor	= objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor();
					if(strActiveColor == null){
						strActiveColor = "";
					}
					if(strInActiveColor == null){
						strInActiveColor = "";
					}
					navigationMenuHtmlStr.append("<div class=\"col-md-12 col-sm-12 col-xs-12 stepNavigationContainerParent\"");

					if (!objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
						navigationMenuHtmlStr.append(" style=\"display:none;\">");
					} else {
						// Shown navigation gets 67px of top margin when getRenderBlock also writes
						// the application header, under the same condition.
						if(iformSession.getM_strCallFrom().isEmpty() && !iformSession.isIsPreview() && iformSession.getM_strApplicationName() != null && !"".equals(iformSession.getM_strApplicationName())) {
							navigationMenuHtmlStr.append(" style=\"margin-top: 67px;\">");
						}else {
							navigationMenuHtmlStr.append(">");
						}
					}

					navigationMenuHtmlStr.append("<div class=\"navigationContainer\">");

					boolean flagForComplOrDisable = true;
					int iCurrentMenu = 0;

					navigationMenuHtmlStr.append("<ul class=\"navigationProgressBar\">");
					for (int iMenuCtr = 0; iMenuCtr < objMenuList.size(); iMenuCtr++) {
						navigationMenuHtmlStr.append("<li ");
						navigationMenuHtmlStr.append("inactivecolor=\""+strInActiveColor+"\" activecolor=\""+strActiveColor+"\"onclick=\"loadFragment(this,'").append(iMenuCtr)
						.append("');\"");
						navigationMenuHtmlStr.append("class='");
						// Unlike the mobile bar, steps other than the first are also marked
						// disableList outside change-list mode.
						if (objFrmDef.isChangeList() && !objFrmDef.isListChanged()) {
							navigationMenuHtmlStr.append(" disableList ");
							if (iMenuCtr == objFrmDef.getCurrentStep()) {
								iCurrentMenu = iMenuCtr;
								navigationMenuHtmlStr.append(" active ");
								flagForComplOrDisable = false;
							}else{
								if (flagForComplOrDisable)
									navigationMenuHtmlStr.append(" completed ");
							}
						}else{
							if (iMenuCtr == 0) {
								navigationMenuHtmlStr.append(" active ");
							}
							else {
								navigationMenuHtmlStr.append(" disableList ");
							}
						}
						navigationMenuHtmlStr.append(" ' ");
						// Same stacking and width rule as on mobile: with five steps the z-indexes
						// run from 6 down to 2 and each width is 20%.
						navigationMenuHtmlStr.append(" style=\"z-index:").append(objMenuList.size() - (iMenuCtr) + 1).append(";")
						.append("width:").append((100 / objMenuList.size())).append("%;\"");						

						try {
							// In icons mode a step with a selected icon embeds the SVG file's
							// text. The path is the configured location, with a separator added
							// when it is missing, followed by IFormDirectory, Images and the icon
							// name. A location of "/cfg" and icon "step.svg" give
							// /cfg/IFormDirectory/Images/step.svg where the separator is '/'. A
							// null location, the text "null" or an empty location give a relative
							// path.
							if (getM_strSelectedStyle() != null && getM_strSelectedStyle().equals("icons") && objMenuList.get(iMenuCtr).getSelectedIcon() != null && !"".equalsIgnoreCase(objMenuList.get(iMenuCtr).getSelectedIcon())) {
								String iconName = objMenuList.get(iMenuCtr).getSelectedIcon();
								String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
								if(strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")){
									strApplicationPath = strApplicationPath.trim();
									if(!(strApplicationPath.endsWith(File.separator)) && strApplicationPath.length()!=0){
										strApplicationPath = strApplicationPath+File.separator;
									}
								} else{
									strApplicationPath = "";
								}
								String filePath = strApplicationPath + "IFormDirectory" + File.separator + "Images" + File.separator +
										iconName;
								File svgFile = new File(filePath);
								String contents = "";
								String line;
								StringBuilder stringBuilder = new StringBuilder();
								// The file is read line by line, with each line followed by a
								// newline, and try-with-resources closes the reader even when
								// reading fails.
								try (BufferedReader br = new BufferedReader(new FileReader(svgFile))) {
									while ((line = br.readLine()) != null) {
										contents += line + "\n";
									}
								}
								iconName.substring(0,iconName.lastIndexOf("."));
								// appCode is the upper-cased icon name cut to 15 characters:
								// "personaldetails.svg" becomes PERSONALDETAILS.
								String appCode	= iconName.toUpperCase();
								if(appCode.length() > 15)
								{
									appCode = appCode.substring(0, 15);
								}
								
								AESEncryption.encrypt(filePath, appCode);
								// In icon mode the SVG sits in the progressBarText span, which
								// also carries the colour attributes and starts hidden with
								// display:none.
								navigationMenuHtmlStr.append("><span class=\"outerCircle\">")					
								.append("<span class=\"remainingProgressSegment\"></span>")
								.append("<span class=\"left-half-clipper\">")
								.append("<span class=\"completedProgressSegmentFirst50\"></span>")
								.append("<span class=\"completedProgressSegmentValueBar\"></span>")
								.append("</span>")
								.append("<span class=\"innerCircle\">")
								.append("<span inactivecolor=\""+strInActiveColor+"\" activecolor=\""+strActiveColor+"\" style=\"display:none;z-index:2;top:19%;\" class=\"progressBarText\">")
								.append(contents)
								.append("</span>")
								.append("</span>").append("</span>")
								.append("<span class=\"menuLabel\" title=\"") .append(objMenuList.get(iMenuCtr).getM_strMenuName())
								.append("\">");
								navigationMenuHtmlStr.append(objMenuList.get(iMenuCtr).getM_strMenuName());
								navigationMenuHtmlStr.append("</span></li>");
							}else{
								// Number mode shows the one-based position, so the first step
								// reads 1.
								navigationMenuHtmlStr.append("><span class=\"outerCircle\">")					
								.append("<span class=\"remainingProgressSegment\"></span>")
								.append("<span class=\"left-half-clipper\">")
								.append("<span class=\"completedProgressSegmentFirst50\"></span>")
								.append("<span class=\"completedProgressSegmentValueBar\"></span>")
								.append("</span>")
								.append("<span class=\"innerCircle\">")
								.append("<span style=\"z-index:2;top:9%;\" class=\"progressBarText\">")
								.append(iMenuCtr + 1)
								.append("</span>").append("</span>").append("</span>")
								.append("<span class=\"menuLabel\" title=\"") .append(objMenuList.get(iMenuCtr).getM_strMenuName())
								.append("\">");
								navigationMenuHtmlStr.append(objMenuList.get(iMenuCtr).getM_strMenuName());
								navigationMenuHtmlStr.append("</span></li>");
							}							
						} catch (Exception e) {
							// a step whose icon cannot be rendered is closed empty
							navigationMenuHtmlStr.append("></li>");
						}
					}
					navigationMenuHtmlStr.append("</ul>");
					navigationMenuHtmlStr.append("</div>");
					navigationMenuHtmlStr.append("</div>");

					navigationMenuHtmlStr.append("<div id=\"verNavFragParent\" class=\"verNavFragParent\"");

					if (!objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
						navigationMenuHtmlStr.append(" style=\"margin:0px;\">");
					} else {
						navigationMenuHtmlStr.append(">");
					}

					// A non-empty main menu position on the session overrides iCurrentMenu for
					// this one call and is then cleared. With the value "2" the menu data is built
					// for step 2. A non-numeric value throws NumberFormatException, which ends the
					// layout in the outer catch.
					if (!objMenuList.isEmpty()) {
						if(iformSession.getMainMenuData().isEmpty())
							navigationMenuHtmlStr.append(CommonUtility.populateMainMenuData(objFrmDef, objWdModel,	iformSession, objMenuList, iCurrentMenu));
						else {
							navigationMenuHtmlStr.append(CommonUtility.populateMainMenuData(objFrmDef, objWdModel,	iformSession, objMenuList, Integer.parseInt(iformSession.getMainMenuData())));
							iformSession.setMainMenuData("");
						}
					}

					navigationMenuHtmlStr.append("</div>");
				}else{
					// Desktop side menu. The four colours default to empty strings and are written
					// as attributes on every step and sub-step.
					String strActiveColor		= objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor() != null?objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor():""; 					
					String strInActiveColor 	= objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor() != null?objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor():"";
					String strbgActiveColor 	= objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuActiveColor() != null?objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuActiveColor():"";                					
					String strbgInActiveColor 	= objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuInactiveColor() != null?objFrmDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuInactiveColor():"";                					
					navigationMenuHtmlStr.append("<div>");
					
					navigationMenuHtmlStr.append(
							"<div class=\"sideMenuNavigationBarParent col-md-3 col-sm-3 col-xs-3\" id=\"sideMenuNavigationBarParent\" style=\"overflow:auto;");
					if (!objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
						navigationMenuHtmlStr.append(" display:none;\">");
					} else {
						navigationMenuHtmlStr.append("\">");
					}

					navigationMenuHtmlStr.append("<ul class=\"sideMenuNavigationBar\">");

					// isFirst and isLast come from the main and sub menu positions left on the
					// session, which are cleared right after reading. isFirst needs the main
					// position "0". isLast needs the main position to be the last step, and that
					// step must have no sub-menus or the sub position must be its last. With three
					// steps, main "2" and sub "3" on a step with four sub-menus, isLast is true.
					boolean isFirst=false;
					boolean isLast=false;
					String fragmentName = "";
					IFormFragInfo objFragInfo = null;
					boolean bMultipleSteps = false;

					int iCurrentMenu = 0;
					// One reader variable is reused for every icon read below, and it is closed in
					// a finally block after each file.
					BufferedReader br=null;
					if(!iformSession.getMainMenuData().isEmpty() && "0".equalsIgnoreCase(iformSession.getMainMenuData()))
						isFirst=true;
					if(!iformSession.getMainMenuData().isEmpty() && !iformSession.getSubMenuData().isEmpty()) {
						int mainStep = Integer.parseInt(iformSession.getMainMenuData());
						int subStep = Integer.parseInt(iformSession.getSubMenuData());
						if(objMenuList.size()==mainStep+1 && (objMenuList.get(mainStep).getM_objSubMenuList().isEmpty() || objMenuList.get(mainStep).getM_objSubMenuList().size()==subStep+1))
							isLast=true;
					}
					iformSession.setMainMenuData("");
					iformSession.setSubMenuData("");
					for (int iMenuCtr = 0; iMenuCtr < objMenuList.size(); iMenuCtr++) {
						navigationMenuHtmlStr.append("<li ");
						// A step with sub-menus passes '0' as a second argument, so the click
						// loads its first sub-step; a leaf passes only its own index.
						navigationMenuHtmlStr.append("onclick=\"loadFragment(this,'").append(iMenuCtr)
						.append("'");

						if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null
								&& objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 0) {
							navigationMenuHtmlStr.append(",'0'");
						}
						navigationMenuHtmlStr.append(");\"");

						navigationMenuHtmlStr.append(" class=\"sideMenuItem ");

						if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null
								&& objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 0) {
							// Steps with sub-menus always carry disableList, and in change-list
							// mode every step gets it as well.
							navigationMenuHtmlStr.append(" sideMenuChildWithChild disableList");
						} else {
							navigationMenuHtmlStr.append(" sideMenuChild ");
						}

						if (objFrmDef.isChangeList() && !objFrmDef.isListChanged()) {
							navigationMenuHtmlStr.append(" disableList ");
							if (iMenuCtr == objFrmDef.getCurrentStep()) {
								iCurrentMenu = iMenuCtr;
								navigationMenuHtmlStr.append(" active ");
								fragmentName = objMenuList.get(iMenuCtr).getObjFragment().getM_strFragname();
								objFragInfo = objMenuList.get(iMenuCtr).getObjFragment();
								if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null && objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 1)
									bMultipleSteps = true;
							}
						} else {
							if (iMenuCtr == 0) {
								navigationMenuHtmlStr.append(" active ");
								fragmentName = objMenuList.get(iMenuCtr).getObjFragment().getM_strFragname();
								objFragInfo = objMenuList.get(iMenuCtr).getObjFragment();
								if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null && objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 1)
									bMultipleSteps = true;
							} 
							else {
								navigationMenuHtmlStr.append(" disableList ");
							}
						}
						navigationMenuHtmlStr.append("\"");
						navigationMenuHtmlStr.append(" activecolor ='").append(strActiveColor).append("' ").append(" inactivecolor ='").append(strInActiveColor).append("' ").append(" bgactivecolor ='").append(strbgActiveColor).append("' ").append(" bginactivecolor ='").append(strbgInActiveColor).append("' ");

						navigationMenuHtmlStr.append(" >");
						if (objMenuList.get(iMenuCtr).getM_objSubMenuList() == null || objMenuList.get(iMenuCtr).getM_objSubMenuList().size() <= 0) {
							// Only leaf steps get the status bar, which the CSS colours when the
							// item is active.
							navigationMenuHtmlStr.append("<div class=\"sideMenuSelectStatusBar\"></div>");
						}
						navigationMenuHtmlStr.append("<div class=\"sideMenuChildData\">");
						navigationMenuHtmlStr.append("<div class=\"sideMenuItemDiv\">");
						navigationMenuHtmlStr.append("<div class=\"sideMenuLabelParent\">");
						try {
							if (getM_strSelectedStyle() != null && getM_strSelectedStyle().equals("icons") && objMenuList.get(iMenuCtr).getSelectedIcon() != null && !"".equalsIgnoreCase(objMenuList.get(iMenuCtr).getSelectedIcon())) {
								navigationMenuHtmlStr.append("<span class='svgIcons' style='position:relative;top: 6px;'>");
								String iconName = objMenuList.get(iMenuCtr).getSelectedIcon();
								String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
								if(strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")){
									strApplicationPath = strApplicationPath.trim();
									if(!(strApplicationPath.endsWith(File.separator)) && strApplicationPath.length()!=0){
										strApplicationPath = strApplicationPath+File.separator;
									}
								} else{
									strApplicationPath = "";
								}
								String filePath = strApplicationPath + "IFormDirectory" + File.separator + "Images" + File.separator +
										iconName;
								File svgFile = new File(filePath);
								String contents = "";
								String line;
								br = new BufferedReader(new FileReader(svgFile));
								try {
									while ((line = br.readLine()) != null) 	{
										contents += line + "\n";
									}
								} finally {
									br.close();
								}
								navigationMenuHtmlStr.append(contents);
								navigationMenuHtmlStr.append("</span>");
							}							
						} catch (Exception e) {
							// the icon is skipped if it cannot be read
						}
						// The step name follows the optional icon span inside the same label div.
						navigationMenuHtmlStr.append(objMenuList.get(iMenuCtr).getM_strMenuName());
						navigationMenuHtmlStr.append("</div>");


						// Reset for each step, so the completed marking restarts inside every
						// parent. For current step 1 and sub-step 1, every sub-step of steps 0 and
						// 2 is marked completed, while in step 1 sub-step 0 is completed, sub-step
						// 1 is active and later ones get no status class.
						boolean flagForComplOrDisable = true;
						if (objMenuList.get(iMenuCtr).getM_objSubMenuList() != null
								&& objMenuList.get(iMenuCtr).getM_objSubMenuList().size() > 0) {
							List<Menu> objSubMenuList = objMenuList.get(iMenuCtr).getM_objSubMenuList();
							navigationMenuHtmlStr.append("<div class=\"sideMenuChildContainer\">");
							navigationMenuHtmlStr.append("<ul class=\"sideMenuChildNavigationBar\">");
							for (int iMenu = 0; iMenu < objSubMenuList.size(); iMenu++) {
								navigationMenuHtmlStr.append("<li class=\"sideSubMenuChild");

								if (objFrmDef.isChangeList() && !objFrmDef.isListChanged()) {
									navigationMenuHtmlStr.append(" disableList ");
									// In change-list mode, the sub-step matching both the current
									// step and sub-step is marked active and decides objFragInfo.
									if (iMenuCtr == objFrmDef.getCurrentStep() && iMenu == objFrmDef.getCurrentSubStep()) {
										navigationMenuHtmlStr.append(" active ");
										fragmentName = objSubMenuList.get(iMenu).getObjFragment().getM_strFragname();
										objFragInfo = objSubMenuList.get(iMenu).getObjFragment();
										flagForComplOrDisable = false;
									}else{
										if (flagForComplOrDisable)
											navigationMenuHtmlStr.append(" completed ");
									}
								} else {
									// Outside change-list mode the first sub-step of every parent
									// is marked active and overwrites objFragInfo. The fragment
									// rendered is therefore the first sub-step of the last parent
									// that has sub-menus, or the first step's own fragment when no
									// parent has any.
									if (iMenu == 0) {
										navigationMenuHtmlStr.append(" active ");
										fragmentName = objSubMenuList.get(iMenu).getObjFragment().getM_strFragname();
										objFragInfo = objSubMenuList.get(iMenu).getObjFragment();
									}
									else {
										navigationMenuHtmlStr.append(" disableList ");
									}
								}
								navigationMenuHtmlStr.append("\"");
								navigationMenuHtmlStr.append(" activecolor ='").append(strActiveColor).append("' ").append(" inactivecolor ='").append(strInActiveColor).append("' ").append(" bgactivecolor ='").append(strbgActiveColor).append("' ").append(" bginactivecolor ='").append(strbgInActiveColor).append("' ");
								// Sub-steps load with both indexes, and cancelBubbling receives
								// the event because this li is nested in the parent step's li,
								// which has its own loadFragment handler.
								navigationMenuHtmlStr.append(" onclick=\"loadFragment(this,'").append(iMenuCtr).append("','").append(iMenu).append("');cancelBubbling(event);\">");
								navigationMenuHtmlStr.append("<div class=\"sideMenuChildSelectStatusBar\"></div>");
								navigationMenuHtmlStr.append("<div class=\"sideMenuChildLabelParent\">");
								try {
									if (getM_strSelectedStyle() != null && getM_strSelectedStyle().equals("icons") && objSubMenuList.get(iMenu).getSelectedIcon() != null && !"".equalsIgnoreCase(objSubMenuList.get(iMenu).getSelectedIcon())) {
										navigationMenuHtmlStr.append("<span class='svgIcons' style='position:relative;top: 6px;'>");
										String iconName = objSubMenuList.get(iMenu).getSelectedIcon();
										String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
										if(strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")){
											strApplicationPath = strApplicationPath.trim();
											if(!(strApplicationPath.endsWith(File.separator)) && strApplicationPath.length()!=0){
												strApplicationPath = strApplicationPath+File.separator;
											}
										} else{
											strApplicationPath = "";
										}
										String filePath = strApplicationPath + "IFormDirectory" + File.separator + "Images" + File.separator +
												iconName;
										File svgFile = new File(filePath);
										String contents = "";
										String line;
										br = new BufferedReader(new FileReader(svgFile));
										try {
											while ((line = br.readLine()) != null) 	{
												contents += line + "\n";
											}
										} finally {
											br.close();
										}
										navigationMenuHtmlStr.append(contents);
										navigationMenuHtmlStr.append("</span>");
									}	
								} catch (Exception e) {
									// the icon is skipped if it cannot be read
								}
								navigationMenuHtmlStr.append(objSubMenuList.get(iMenu).getM_strMenuName());
								navigationMenuHtmlStr.append("</div>");
								navigationMenuHtmlStr.append("</li>");
							}
							navigationMenuHtmlStr.append("</ul>");
							navigationMenuHtmlStr.append("</div>");
						}
						navigationMenuHtmlStr.append("</div>");
						navigationMenuHtmlStr.append("</div>");
						navigationMenuHtmlStr.append("</li>");
					}
					navigationMenuHtmlStr.append("</ul>");
					navigationMenuHtmlStr.append("</div>");

					navigationMenuHtmlStr.append("<div class=\"fragmentContainerParent");

					// The side menu takes three of twelve grid columns. The fragment area takes
					// the remaining nine while navigation is shown and all twelve when it is
					// hidden.
					if (!objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
						navigationMenuHtmlStr.append(" col-md-12 col-sm-12 col-xs-12\">");
					}else{
						navigationMenuHtmlStr.append(" col-md-9 col-sm-9 col-xs-9\">");
					}
					// Remove header space when external application is called
					if(iformSession.getM_strCallFrom().isEmpty() && !iformSession.isIsPreview() && iformSession.getM_strApplicationName() != null && !"".equals(iformSession.getM_strApplicationName())) {
						navigationMenuHtmlStr.append("<div class=\"fragmentContainer1 col-md-12 col-sm-12 col-xs-12");					
					}else {
						navigationMenuHtmlStr.append("<div class=\"fragmentContainer col-md-12 col-sm-12 col-xs-12");
					}
					navigationMenuHtmlStr.append("\" id=\"fragmentContainer\">");
					// Fragment html code will be rendered
					navigationMenuHtmlStr.append(CommonUtility.fetchAndPopulateFragmentData(objFrmDef, objFragInfo, objWdModel, iformSession));
					
					navigationMenuHtmlStr.append("</div>");					

					navigationMenuHtmlStr.append("<div class=\"fragmentFooter col-md-12 col-sm-12 col-xs-12\">");

					// Single-step forms get the optional selection button and Save; no Back or
					// Next is written.
					if (objMenuList.size() == 1 && !bMultipleSteps) {
						//Nav Selection for single step
						if(iformSession.isM_bSelectionEnabled()) {
							navigationMenuHtmlStr
							.append("<button class=\"moveSelStyle btn navSelection\" id=\"navSelection\" onClick=\"navigationSelection(this);\">");
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText().isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("MOVE_TO_SELECTION"));
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
										.getM_strMoveSelBtnText());
							}
							navigationMenuHtmlStr.append("</button>");
						}
						// Save button
						navigationMenuHtmlStr.append("<button class=\"saveStyle btn navigationNextBtn navSavBtn\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
						if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText()
								.isEmpty()) {
							navigationMenuHtmlStr.append(genRB.getString("SAVE"));
						} else {
							navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
									.getM_strSaveBtnText());
						}
						navigationMenuHtmlStr.append("</button>");

					} else {
						//Nav Selection for multi step
						if(iformSession.isM_bSelectionEnabled()) {
							navigationMenuHtmlStr
							.append("<button class=\"moveSelStyle btn navSelection\" id=\"navSelection\" onClick=\"navigationSelection(this);\">");
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText()
									.isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("MOVE_TO_SELECTION"));
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
										.getM_strMoveSelBtnText());
							}
							navigationMenuHtmlStr.append("</button>");
						}
						// Back button
						navigationMenuHtmlStr
						.append("<button class=\"backStyle btn navigationBackBtn\" id=\"navigationBackBtn\" onClick=\"navigationBackClick(this);\" ");
						// Back is written as disabled only when the session marked the first
						// position and no current step beyond 0 was found; every other case writes
						// an enabled style.
						if(isFirst && iCurrentMenu==0) {
							if(isFirst) {
								navigationMenuHtmlStr.append("style=\"pointer-events:none;cursor:auto;opacity:0.5;box-shadow:none;\"");	
							}								
						}else {
							navigationMenuHtmlStr.append("style=\"pointer-events:all;cursor:pointer;opacity:6;\"");	
						}
						navigationMenuHtmlStr.append(" >");
						navigationMenuHtmlStr.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"8px\" height=\"12px\" viewBox=\"0 0 8 12\" version=\"1.1\"><!-- Generator: Sketch 64 (93537) - https://sketch.com --><title>Path 13 Copy 2</title><desc>Created with Sketch.</desc><g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Button-Style-Portal\" transform=\"translate(-359.000000, -757.000000)\" stroke=\"#2E2E2E\" stroke-width=\"2\"><polyline id=\"Path-13-Copy-2\" transform=\"translate(363.500000, 763.000000) scale(-1, 1) translate(-363.500000, -763.000000) \" points=\"361 758 366 763 361 768\"/></g></g></svg> <span></span>");
						if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnText()
								.isEmpty()) {
							navigationMenuHtmlStr.append(genRB.getString("BACK"));
						} else {
							navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
									.getM_strBackBtnText());
						}
						navigationMenuHtmlStr.append("</button>");

						// Save and continue follows the same application-name and call-from test
						// as on mobile.
						if(iformSession != null && iformSession.getM_strApplicationName() != null && !iformSession.getM_strApplicationName().isEmpty() && iformSession.getM_strCallFrom().isEmpty()) {
							navigationMenuHtmlStr
							.append("<button class=\"saveExitStyle btn navigationContinueBtn\" id=\"navContinueBtn\" onClick=\"navSaveContinueClick();\" title=\"");
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText()
									.isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("SAVECONTINUE"));
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
										.getM_strSaveExitBtnText());
							}
							navigationMenuHtmlStr.append("\">");
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText()
									.isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("SAVECONTINUE"));
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
										.getM_strSaveExitBtnText());
							}
							navigationMenuHtmlStr.append("</button>");
						}
						navigationMenuHtmlStr
						.append("<button class=\"nextStyle btn navigationNextBtn\" id=\"navigationNextBtn\" onClick=\"navigationNextClick(this);\"");
						// isLast decides which final button is visible: Next is hidden when it is
						// true, and the Finish button for application sessions is hidden when it
						// is false.
						if(isLast)
							navigationMenuHtmlStr.append("style=\"display:none;\"");
						navigationMenuHtmlStr.append(">");
						if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnText()
								.isEmpty()) {
							navigationMenuHtmlStr.append(genRB.getString("NEXT"));
						} else {
							navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
									.getM_strNextBtnText());
						}
						navigationMenuHtmlStr.append("<span style='padding-left:6px; position:relative; top:1px;'> <svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"8px\" height=\"12px\" viewBox=\"0 0 8 12\" version=\"1.1\"><!-- Generator: Sketch 64 (93537) - https://sketch.com --><title>Path 13 Copy 3</title><desc>Created with Sketch.</desc><g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Button-Style-Portal\" transform=\"translate(-1230.000000, -757.000000)\" stroke=\"#FFFFFF\" stroke-width=\"2\"><g id=\"Group-2\" transform=\"translate(1139.000000, 742.000000)\"><polyline id=\"Path-13-Copy-3\" points=\"92 16 97 21 92 26\"/></g></g></g></svg></span>");
						navigationMenuHtmlStr.append("</button>");

						if (iformSession != null && iformSession.getM_strApplicationName() != null && !iformSession.getM_strApplicationName().isEmpty()) {
							navigationMenuHtmlStr
							.append("<button class=\"finishStyle btn navigationNextBtn finishBtn\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\"");
							if(!isLast)
								navigationMenuHtmlStr.append("style=\"display:none;\"");
							navigationMenuHtmlStr.append(">");
							if (objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnText()
									.isEmpty()) {
								navigationMenuHtmlStr.append(genRB.getString("FINISH"));
							} else {
								navigationMenuHtmlStr.append(objFrmDef.getM_objGlobalFormStyle().getM_objNavigationStyle()
										.getM_strFinishBtnText());
							}
							navigationMenuHtmlStr.append("</button>");
						}
						else {
							// Sessions without an application name get a hidden Save button whose
							// text always comes from the bundle, ignoring any configured save
							// text.
							navigationMenuHtmlStr.append("<button class=\"btn navigationNextBtn navSavBtn\" style=\"display:none\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
							navigationMenuHtmlStr.append(genRB.getString("SAVE"));
							navigationMenuHtmlStr.append("</button>");
						}
					}
					// Closes the footer, the fragment container parent and the outer div opened at
					// the start of this layout.
					navigationMenuHtmlStr.append("</div>");
					navigationMenuHtmlStr.append("</div>");
					navigationMenuHtmlStr.append("</div>");
				}
			}
		} catch (Exception ex) {
			// A failure in any layout is logged here, and the markup appended before it is still
			// returned.
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					"Exception in getNavigationMenuHtml in Navigation.Java..." + ex.getMessage(), ex);
		}
		return navigationMenuHtmlStr.toString();
	}
}
