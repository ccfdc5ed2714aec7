/*
 * Holds a form's top-level list of section frames, renders it to HTML, and writes it to or reads
 * it from XML. getRenderBlock wraps each frame's own render block in a Bootstrap-style column div
 * and groups plain frames into row divs. Before each header frame it writes a form header table.
 * When a subform button is set through setBtnRef, its frames are appended to the shared list for
 * one render, only subform frames are drawn, and every subform frame is removed from the list at
 * the end. parseControlElement builds the list from a RootControl XML element and passes the
 * shared id counter map to each new frame.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.StringUtils;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;

public class ERootControl extends EControl implements Serializable {

    /**
     * The same map instance is passed to each frame built in parseControlElement.
     */
    private HashMap<String, Integer> controlIdCounterMap = new HashMap<>();
    /**
     * parseControlElement appends the first HeaderFrame, if any, then each Frame in document
     * order; getRenderBlock temporarily appends subform frames to it.
     */
    private ArrayList<IControl> m_arrFrameControls = new ArrayList<>();
    /**
     * Subform button whose frames are rendered in place of the main form's frames; null renders
     * the main form.
     */
    private EButtonControl btnRef=null;
    private String m_strFrameSize;
    private String buttonId;   
		
    public ERootControl() {
        // Matches the value getControlType returns.
        super.setM_strControlType("root");
    }

    /**
     * Builds the whole form body. Frames are packed into rows of iCCReset columns; a row div is
     * opened when iCC is 1 and closed when iCC reaches iCCReset. With 3 columns and 7 plain
     * frames, rows hold 3, 3 and 1 frames, and the last, partly filled row is closed after the
     * loop, before the final closing divs.
     */
    @Override
    public StringBuilder getRenderBlock(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {

        String stylecss = "border:0px !important;";//Contrl css style
        int iCC, iCCReset;//Control Column count and Control Column Reset count
        StringBuilder strHtml1;//variable for Adding the  dynamic block of html in strHtml
        boolean isVisible = false;
        
        StringBuilder strHtml = new StringBuilder();//variable for Adding the dynamic block of html which is return.
        // The outer container gets the formEvent class only when this root has at least one form
        // event attached.
        int m_iFormEventCount = getM_objControlEvent().getM_arrIFormEventInfo().size();

        strHtml.append("<div class=\"container-fluid");
        if (m_iFormEventCount > 0) {
            strHtml.append(" formEvent");
        }
       
        if (objFormDef.isIsInterface()) {//if iform is in interface view then give the margin to the div
            strHtml.append("\" style=\"margin-top:60px;");
        }
        strHtml.append("\">").append("<div style=\"").append(stylecss).append("border-top-left-radius:3px;border-top-right-radius:3px;\">");
        // iCC is the 1-based slot of the next frame within the current row and iCCReset is frames
        // per row. iCCReset stays 1 for any column value other than 2 or 3, including 4.
        iCC = 1;
        iCCReset = 1;
        
        //number of frames per row follows the form's column count (1, 2 or 3)
        if (objFormDef.getM_strColumns().equalsIgnoreCase("2")) {
            iCCReset = 2;
        } else if (objFormDef.getM_strColumns().equalsIgnoreCase("3")) {
            iCCReset = 3;
        }
        if(btnRef != null){
            // Subform frames go after the main frames, and the loop at the end takes them out
            // again, so repeated renders do not pile them up.
            m_arrFrameControls.addAll(btnRef.getFrameList());
        }
        
        String m_strRemoveMargins="";
        //check for removing the margin value if true then add the "padding-left:0px;padding-right:0px;" into strHTML.
        if(objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().isM_bRemoveMargins()){
            m_strRemoveMargins=" padding-left:0px;padding-right:0px;";
        }
        //run a loop to call the render blocks of all the Frame Contrls.
        for (int i = 0; i < m_arrFrameControls.size(); i++){
            boolean isSubFormElement = false;
            // The casts rely on the type strings: a control reporting frame must be an
            // EFrameControl and headerframe an EHeaderFrameControl, or a ClassCastException is
            // thrown outside the try block. Each subform frame is handed the button.
            if(m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("frame") && ((EFrameControl)m_arrFrameControls.get(i)).isIsSubFormFrame()){
                isSubFormElement = true;
                ((EFrameControl)m_arrFrameControls.get(i)).setSubFormButton(btnRef);
            }
            else if(m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("headerframe") && ((EHeaderFrameControl)m_arrFrameControls.get(i)).isIsSubFormFrame()){
                isSubFormElement = true;
                ((EHeaderFrameControl)m_arrFrameControls.get(i)).setSubFormButton(btnRef);
            }            

            // With no button every frame is drawn; with one, only subform frames are, so the main
            // form's frames are skipped.
            if(btnRef==null||isSubFormElement){                
                String fixDiv="";
                if(m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("HeaderFrame")){
                    EHeaderFrameControl objHeader = ((EHeaderFrameControl) m_arrFrameControls.get(i));
                    // A header frame already marked rendered is skipped entirely, without touching
                    // the row counter or writing the affix padding div.
                    if(objHeader.isIsRendered()){
                        continue;
                    }
                    if(m_arrFrameControls.get(i).getM_objControlStyle().isM_bFixSectionHeader()){
                        // A fixed section header opens an extra row div with id headerDiv, which
                        // is closed after the frame's markup further down.
                        fixDiv = "<div id=\"headerDiv\" "+"style=\"z-index: 1039;\" class=\"row row-last\">";
                    }    
                    //strHtml1 is used for Adding the  dynamic block of html in strHtml1
                    strHtml1 = new StringBuilder();
                    //a task iform gets a plain header wrapper
                    if (!IFormUtility.isTaskIForm(objIFormSession)) {
                        //check the form name and the logo path
                        if (!objFormDef.getM_strFormName().equalsIgnoreCase("") || StringUtils.isEmpty(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoPath())) {
                            //check the header show flag and the logo path
                            if (objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().isM_bShowHeader() || StringUtils.isEmpty(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoPath())) {
                                //fix or non fix (1/2) header 
                                if (objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strFixHeader().equalsIgnoreCase("2")) {
                                    // Fix header value 2 makes the wrapper a Bootstrap affix
                                    // pinned from offset 0; every other path opens a plain div.
                                    strHtml1.append("<div  style=\"width:100%;z-index: 1039\" data-spy=\"affix\" data-offset-top=\"0\">");
                                } else {
                                    strHtml1.append("<div>");
                                }
                            } else {
                                strHtml1.append("<div>");
                            }
                        } else {
                            strHtml1.append("<div>");
                        }
                    } else {
                        strHtml1.append("<div>");
                    }
                    //check for the Formname blank.
                    isVisible = !objFormDef.getM_strFormName().isEmpty();
                    // For a subform, visibility follows the button's subform name instead of the
                    // main form name. An empty name skips the whole table and leaves only the
                    // wrapper div.
                    if(btnRef!=null){                   
                        isVisible = !btnRef.getSubFormName().isEmpty();
                    }
                    if (isVisible) {
                        //Adding the table and styling the table
                        strHtml1.append("<table class=\"table\" style=\"margin-bottom: 0px;background-color: #");
                        strHtml1.append(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColor());
                        strHtml1.append(";border : ");
                        strHtml1.append(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strBorderSize());
                        strHtml1.append("px solid #");
                        strHtml1.append(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strBackColorboundary());
                        strHtml1.append(";\">");
                        strHtml1.append("<tr style=\"width:100%;\">");
                        //check for header show is true if true then add the Form name into table
                        if (objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().isM_bShowHeader()) {
                            strHtml1.append("<td style=\"vertical-align: middle;padding: 8px 16px 0px 16px;border-top:0px; float: ");
                            strHtml1.append(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strHeaderAllignment());
                            strHtml1.append("\">");
                            strHtml1.append("<div style=\"text-align:center\">");
                            String formName = "";//String formName variable contains the name of the Main Form or the Subform when the subform is opened
                            if (btnRef == null) 
                                formName =  objFormDef.getM_strFormName();
                            else 
                                formName = btnRef.getSubFormName();
                            
                            // The localized alias, when the locale has one, is shown in place of
                            // formName; the names stored in FormDef stay as they are.
                            if (StringUtils.isEmpty(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoPath())) {
                                String formAlias = objFormDef.getM_strFormName();
                                if(btnRef!=null){
                                    formAlias=objFormDef.getM_strSubFormName();
                                }
                                String localizedAlias = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), formAlias, formAlias);
                                // A null result keeps formName as chosen above.
                                if(localizedAlias!=null){
                                    formName = localizedAlias;
                                }
                                
                                strHtml1.append("<label class=\"control-label headerstyle\" style=\"white-space: normal;word-break:break-word;\">");
                                strHtml1.append(formName);
                                strHtml1.append("</label>");
                            } else {
                                // This branch adds a zero bottom margin to the label and does no
                                // localized lookup.
                                strHtml1.append("<label class=\"control-label headerstyle\" style=\" margin-bottom: 0px;white-space: normal;word-break:break-word;\">");
                                strHtml1.append(formName);
                                strHtml1.append("</label>");
                            }
                            strHtml1.append("</div></td>");
                        }
                        strHtml1.append("</tr>");

                        String logoPath = objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoPath();
                        String src = "";
                        StringBuilder style = new StringBuilder();
                        //styling the image if available
                        style.append("width:").append(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoWidth()).append("px;height:").append(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strLogoHeight());
                        style.append("px;").append("padding-bottom: 0px;").append("true".equalsIgnoreCase(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strVisible()) ? "display:inline" : "display:none;");
                        // The logo branch encrypts the path under the server's image path key. The
                        // URL carries the file name and the URL-encoded encrypted path.
                        // Any exception is logged and leaves src empty.
                        if (StringUtils.isEmpty(logoPath)) {
                            try {
                                // The image name is the text after the last platform file
                                // separator, e.g. logo.png from a/b/logo.png with a forward slash
                                // separator. It is the whole path when there is no separator,
                                // since lastIndexOf gives -1 and substring then starts at 0.
                                String imageName = logoPath.substring(logoPath.lastIndexOf(File.separator) + 1, logoPath.length());
                                String imagePath = AESEncryption.encrypt(logoPath, AESEncryption.IMAGE_PATH_KEY);
                                src = "../../GetImage?fileName=" + imageName + "&imagePath=" + URLEncoder.encode(imagePath, "UTF-8");
                            } catch (Exception ex) {
                                Logger.getLogger(ERootControl.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else {
                            if (StringUtils.isEmpty(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageUrl())) {
                                // The other branch takes the configured image URL as src as it is,
                                // with no encryption.
                                src = objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageUrl();
                            }
                        }
                        //render the image block in strHTML1 depending on the image source
                        if (StringUtils.isEmpty(src)) {
                            // The image row is aligned by the image alignment setting, and the
                            // size and visibility style built above goes into the img style
                            // attribute.
                            strHtml1.append("<tr><td style=\"border-top: 0px;padding: 0px 16px 0px 16px;float: ");
                            strHtml1.append(objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().getM_strImageAllignment());
                            strHtml1.append(";\"><div style=\"text-align:center\"><img class=\"img-responsive\" src=\"");
                            strHtml1.append(src);
                            strHtml1.append("\"  alt=\" \" style=\"");
                            strHtml1.append(style);
                            strHtml1.append("\")\"/></div></td></tr>");
                        }
                        strHtml1.append("</table>");
                    }
                    strHtml1.append("</div>");
                    // Header markup joins fixDiv, so the header and any fixed row div are written
                    // only when this frame falls on the first slot of a row.
                    fixDiv = fixDiv + strHtml1.toString();
                }
                //if the iCC is 1 then only the first block is render that mean the row tag.
                //and only for the total control number if one then it only render the empty row tag.
                if (iCC == 1) {
                    // A header frame writes its own markup in place of the usual row div, so no
                    // row-last div is opened for it.
                    if (!"".equals(fixDiv)) {
                        strHtml.append(fixDiv);
                    } else {
                        strHtml.append("<div class=\"row row-last\">");
                    }
                }
                //get the required Frame From the list.
                IControl eFrame = m_arrFrameControls.get(i);
                try {
                    // Default column classes by form column count: 1 or any other value is full
                    // width, 2 is half, 3 a third and 4 a quarter on medium screens. For 2 to 4,
                    // small screens show two per row and extra-small screens one.
                    String strColCSS = "col-md-12 col-sm-12 col-xs-12";

                    //check for the number of column and set the css for the Col within a row(<row>)
                    if (objFormDef.getM_strColumns().equalsIgnoreCase("2")) {
                        strColCSS = "col-md-6 col-sm-6 col-xs-12";
                    } else if (objFormDef.getM_strColumns().equalsIgnoreCase("3")) {
                        strColCSS = "col-md-4 col-sm-6 col-xs-12";
                    }else if (objFormDef.getM_strColumns().equalsIgnoreCase("4")) {
                        strColCSS = "col-md-3 col-sm-6 col-xs-12";
                    }

                    String Grouping="";
                    //condition for the New row taking
                    if(m_arrFrameControls.get(i).getM_objControlStyle().getM_strGrouping().equalsIgnoreCase("2")
                            &&!m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("HeaderFrame")){
                        Grouping=" clear: both;";
                    }
                    String strTableColCSS = strColCSS;
                    // An empty MergeSection counts as 1; any other value must parse as an integer,
                    // otherwise the exception is logged below and that frame's column div and markup
                    // are dropped. Merging widens a frame across columns, e.g. mergeSection 2 in a
                    // 3-column form gives col-md-8.
                    int mergeSection = 1;
                    if (!"".equals(m_arrFrameControls.get(i).getM_objControlStyle().getM_strMergeSection())) {
                        mergeSection = Integer.parseInt(m_arrFrameControls.get(i).getM_objControlStyle().getM_strMergeSection());
                    }
                    //check for the number of column in the row and the number of the merge Section.
                    if (objFormDef.getM_strColumns().equalsIgnoreCase("2")){
                        if (mergeSection > 1){
                            strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
                        }
                } else if (objFormDef.getM_strColumns().equalsIgnoreCase("3")){
                        if(mergeSection==1){
                            strTableColCSS = "col-md-4 col-sm-6 col-xs-12";//Table CSS
                        }else if(mergeSection==2){
                            strTableColCSS = "col-md-8 col-sm-8 col-xs-8";//Table CSS
                        }else if(mergeSection==3){
                            strTableColCSS = "col-md-12 col-sm-12 col-xs-12";//Table CSS
                        }
                    }else if (getM_objControlStyle().getM_strLayout().equalsIgnoreCase("4")) {
                        if(mergeSection==1){
                            strTableColCSS = "col-md-3 col-sm-6 col-xs-12";//Table CSS
                        }else if(mergeSection==2){
                            strTableColCSS = "col-md-6 col-sm-6 col-xs-6";//Table CSS
                        }else if(mergeSection==3){
                            strTableColCSS = "col-md-9 col-sm-9 col-xs-9";//Table CSS
                        }else if(mergeSection==4){
                            strTableColCSS = "col-md-12 col-sm-12 col-xs-12";//Table CSS
                        }
                    }
                    
                    if(m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("HeaderFrame")){
                        // Header frames always span the full width, whatever the merge or column
                        // settings.
                        strTableColCSS = "col-md-12 col-sm-12 col-xs-12";//Table CSS
                    }
                    String frameDisplay = "";
                    // A frame whose visible style is false, in any case, is still rendered but
                    // hidden, so it still takes a row slot.
                    if(eFrame.getM_objControlStyle().getM_strVisible().equalsIgnoreCase("false")){
                        frameDisplay = "display:none;";
                    }
                    if(m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("HeaderFrame")){
                        // Header frames always lose horizontal padding; other frames lose it only
                        // when remove-margins is on.
                        strHtml.append("<div class=\"").append(strTableColCSS).append("\" style=\"").append(Grouping).append(m_strRemoveMargins).append("padding-left:0px;padding-right:0px;").append(frameDisplay).append("\">");
                        
                    }else{
                        strHtml.append("<div class=\"").append(strTableColCSS).append("\" style=\"").append(Grouping).append(m_strRemoveMargins).append(frameDisplay).append("\">");
                    }

                    strHtml.append(eFrame.getRenderBlock(objFormDef,objIFormSession,objWorkdeskModel));

                    strHtml.append("</div>");
                    
                } catch (Exception e) {
                    // A failing frame is logged and the loop goes on; the row counter below still
                    // advances for it.
                    Logger.getLogger(ERootControl.class.getName()).log(Level.SEVERE, null, e);
                }                
                if(m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("HeaderFrame")){                    
                    // Header frames leave the row counter alone and only close the headerDiv row
                    // opened for a fixed section header.
                    if(m_arrFrameControls.get(i).getM_objControlStyle().isM_bFixSectionHeader()){
                        strHtml.append("</div>");
                    }
                }else{
                    if (iCC < iCCReset) {
                        iCC = iCC + 1;
                    } else if (iCC == iCCReset) {
                        strHtml.append("</div>");
                        iCC = 1;
                    }
                }
                if(m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("HeaderFrame")){
                    // Each drawn header frame is followed by an empty affix_padding div.
                    strHtml.append("<div id=\"affix_padding\" style=\"width: 100%;text-align:center\" class=\"affix_padding\"></div>");
                }                                            
            }
        }
        if (iCC > 1) {//close the last row when it holds fewer frames than iCCReset
            strHtml.append("</div>");
        }
        // Closes the borderless inner div and the container-fluid div opened at the top.
        strHtml.append("</div>").append("</div>");
        // Walking backwards keeps the indexes of unvisited items valid while removing. Every
        // subform frame is removed, wherever it came from, so the list is left with main-form
        // frames only.
        for(int i = m_arrFrameControls.size()-1;i>=0;i--){//remove sub Form Frame from Frame List
            if(((m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("frame")) && ((EFrameControl)m_arrFrameControls.get(i)).isIsSubFormFrame())){
                    m_arrFrameControls.remove(i);
                }
            else if(((m_arrFrameControls.get(i).getControlType().equalsIgnoreCase("headerframe")) && ((EHeaderFrameControl)m_arrFrameControls.get(i)).isIsSubFormFrame())){
                m_arrFrameControls.remove(i);
            }
        }
        return strHtml;
    }

    @Override
    public String getControlType() {
        return "root";
    }

    @Override
    public void appendControlElement(Element parent) {
        Element eRoot = new Element("RootControl");
        // Subform frames and list-view or advanced list-view column layout frames are left out of
        // the saved XML; header frames are always written.
        for (int i = 0; i < m_arrFrameControls.size(); i++) {
            IControl eFrame = m_arrFrameControls.get(i);
                if(((eFrame instanceof EFrameControl) && !((EFrameControl)eFrame).isIsListViewColumFrameLayout() && !((EFrameControl)eFrame).isIsAdvancedListViewColumFrameLayout() && !((EFrameControl)eFrame).isIsSubFormFrame()) || eFrame instanceof EHeaderFrameControl)
                    eFrame.appendControlElement(eRoot);
        }

        // The Event element is always added, after the frames.
        Element event = new Element("Event");
        appendEventXML(event, this);
        eRoot.appendChild(event);

        parent.appendChild(eRoot);
    }

    @Override
    public void parseControlElement(Element e) {
        // e must contain a RootControl child; without one, eRootControl is null and the next line
        // throws NullPointerException.
        Element eRootControl = e.getFirstChildElement("RootControl");
        Elements eframes = eRootControl.getChildElements("Frame");
        Elements headerframe = eRootControl.getChildElements("HeaderFrame");
        // Only the first HeaderFrame is parsed and the rest are ignored. New frames are appended
        // to the existing list, so parsing twice duplicates them.
        if(headerframe.size()>0){
            Element frame = headerframe.get(0);
            IControl eFrame = new EHeaderFrameControl();
              ((EHeaderFrameControl)eFrame).setControlIdCounterMap(this.controlIdCounterMap);
              ((EHeaderFrameControl)eFrame).setIsHeaderSection(true);
                     
              // AssociateQueueVariable, FormName and FormType values under e are copied onto the
              // frame element before it is parsed, changing the XML tree in place. XOM replaces an
              // attribute of the same name that is already there.
              if(e.getFirstChildElement("AssociateQueueVariable")!=null){
                  Attribute associateQueueVar=new Attribute("AssociateQueueVariable",e.getFirstChildElement("AssociateQueueVariable").getValue());
                  frame.addAttribute(associateQueueVar);
              }
              if(e.getFirstChildElement("FormName")!=null){
                  Attribute formName=new Attribute("FormName", e.getFirstChildElement("FormName").getValue());
                  frame.addAttribute(formName);
              }
              if(e.getFirstChildElement("FormType")!=null){
                  Attribute formType=new Attribute("FormType", e.getFirstChildElement("FormType").getValue());
                  frame.addAttribute(formType);
              }
              eFrame.parseControlElement(frame);
              m_arrFrameControls.add(eFrame);
        }
        // Each Frame element becomes a new EFrameControl that shares this root's counter map.
        for (int j = 0; j < eframes.size(); j++) {
            Element frame = eframes.get(j);
            IControl eFrame = new EFrameControl();
            ((EFrameControl) eFrame).setControlIdCounterMap(this.controlIdCounterMap);
            
            if(e.getFirstChildElement("AssociateQueueVariable")!=null){
                     Attribute associateQueueVar=new Attribute("AssociateQueueVariable",e.getFirstChildElement("AssociateQueueVariable").getValue());
                     frame.addAttribute(associateQueueVar);
              }
              if(e.getFirstChildElement("FormName")!=null){
                     Attribute formName=new Attribute("FormName", e.getFirstChildElement("FormName").getValue());
                     frame.addAttribute(formName);
              }
              if(e.getFirstChildElement("FormType")!=null){
                     Attribute formType=new Attribute("FormType", e.getFirstChildElement("FormType").getValue());
                     frame.addAttribute(formType);
              }
            eFrame.parseControlElement(frame);
            m_arrFrameControls.add(eFrame);
        }

        // The root's own events are read only when an Event child exists.
        Element event = eRootControl.getFirstChildElement("Event");
        if (event != null) {
            parseEventXML(event, this);
        }
    }

    @Override
    public void parseControlElement(JSONObject frameObject) {

        super.parseControlElement(frameObject);
        if (frameObject.get("event") != null) {
            // A non-null event entry must be a JSONObject, or the cast throws ClassCastException.
            JSONObject eventJson = (JSONObject) frameObject.get("event");
            parseEventJson(eventJson, this);
        }

    }

    public String getM_strSectionCount() {
        // Counts every frame in the list, header frame included.
        return String.valueOf(m_arrFrameControls.size());
    }

    @Override
    public ArrayList<IControl> getM_arrFrameControls() {
        // Returns the live list, so changes made by callers show up in later renders and saves.
        return m_arrFrameControls;
    }

    public void setM_arrFrameControls(ArrayList<IControl> m_arrFrameControls) {
        // The given list is used directly, and later renders and parses modify it.
        this.m_arrFrameControls = m_arrFrameControls;
    }

    @Override
    public HashMap<String, Integer> getControlIdCounterMap() {
        return controlIdCounterMap;
    }

    @Override
    public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap) {
        this.controlIdCounterMap = controlIdCounterMap;
    }

    public String getM_strFrameSize() {
        // One less than the list size, e.g. one header plus three frames gives 3, and an empty
        // list gives -1.
        return String.valueOf(m_arrFrameControls.size()-1);
    }

    public void setM_strFrameSize(String m_strFrameSize) {
        this.m_strFrameSize = m_strFrameSize;
    }

    public EButtonControl getBtnRef() {
        return btnRef;
    }

    public void setBtnRef(EButtonControl btnRef) {
        // A non-null button switches getRenderBlock to subform mode; setting null renders the main
        // form again.
        this.btnRef = btnRef;
    }

    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }
}
