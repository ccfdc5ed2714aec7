package com.garlevel.iforms.designer;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.WDVariableInfo;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.StringUtils;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.rits.cloning.Cloner;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import nu.xom.Element;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags {
    
    private String m_strFrameIndex = "";
    private String m_strElementIndex = "";
    private FormDef m_objFormDef;
    private String m_strSheetId;
    private String m_strSheetElementId;
     String m_strSheetElementFrameId = "";
    
    private boolean m_bHeaderAdded = false;
    private String m_strTemplateName;
    private String m_strDataFieldXml;
    
    private String m_strOverrideElementType;
    private String m_strPropertytype;
    private String m_strElementlevel;
    
    private String m_strCurrentCaptionValue = "";
    private String m_strThemeName = "";
    
    private boolean m_bIsChanged = false;
    
    private String m_striFormUUID = "";
    private String m_str_iform_uuid = "";
     
    private String m_strAction = "";
    private String m_strOpenedFrameLayoutControlId = "";

   
    private void setControlProperty(IControl control, WDVariableInfo var, String operationType) {
        // The operation type is compared ignoring case. Any value other than "add" or "remove"
        // changes nothing.
        if (operationType.equalsIgnoreCase("add")) {
            ((IControl) control).getM_objControlStyle().setM_strTypeOfValue(getDataFieldType(var.getM_strType()));
            // Text keeps the variable length as its max length. Integer and Long clear the max
            // length instead. In each of these cases the max length field is locked against
            // editing.
            if (getDataFieldType(var.getM_strType()).equalsIgnoreCase("Text")) {
                ((IControl) control).getM_objControlStyle().setM_strMaxLength(var.getM_strLength());
                ((IControl) control).getM_objControlStyle().setM_bDisableMaxLength(true);

            }
            if (getDataFieldType(var.getM_strType()).equalsIgnoreCase("Float")) {
                // A missing or zero float length defaults to 15, and a missing precision defaults
                // to 2. For example, a length of "0" becomes maxLength "15" with precision "2".
                // The defaults are written back onto var itself as well as onto the style.
                if ((var.getM_strLength() == null || "".equals(var.getM_strLength())) || ("0".equals(var.getM_strLength()))) {
                    var.setM_strLength("15");
                }
                if ((var.getM_strPrecision() == null || "".equals(var.getM_strPrecision()))) {
                    var.setM_strPrecision("2");
                }
                ((IControl) control).getM_objControlStyle().setM_strMaxLength(var.getM_strLength());
                ((IControl) control).getM_objControlStyle().setM_strPrecision(var.getM_strPrecision());
                ((IControl) control).getM_objControlStyle().setM_strAllowedAlphabets("false");
                ((IControl) control).getM_objControlStyle().setM_strAllowedSpaces("false");
                ((IControl) control).getM_objControlStyle().setM_strDisableAllowCharachter("true");
                ((IControl) control).getM_objControlStyle().setM_strDisableAllowSpaces("true");
                ((IControl) control).getM_objControlStyle().setM_bDisableMaxLength(true);
            }
            // Integer and Long get the same settings: numeric entry only, no letters or spaces,
            // and those options locked.
            if (getDataFieldType(var.getM_strType()).equalsIgnoreCase("Integer")) {
                ((IControl) control).getM_objControlStyle().setM_strAllowedAlphabets("false");
                ((IControl) control).getM_objControlStyle().setM_strAllowedSpaces("false");
                ((IControl) control).getM_objControlStyle().setM_strMaxLength("");
                ((IControl) control).getM_objControlStyle().setM_strDisableAllowCharachter("true");
                ((IControl) control).getM_objControlStyle().setM_strDisableAllowSpaces("true");
                ((IControl) control).getM_objControlStyle().setM_bDisableMaxLength(true);
            }
            if (getDataFieldType(var.getM_strType()).equalsIgnoreCase("Long")) {
                ((IControl) control).getM_objControlStyle().setM_strAllowedAlphabets("false");
                ((IControl) control).getM_objControlStyle().setM_strAllowedSpaces("false");
                ((IControl) control).getM_objControlStyle().setM_strMaxLength("");
                ((IControl) control).getM_objControlStyle().setM_strDisableAllowCharachter("true");
                ((IControl) control).getM_objControlStyle().setM_strDisableAllowSpaces("true");
                ((IControl) control).getM_objControlStyle().setM_bDisableMaxLength(true);
            }
        } else if (operationType.equalsIgnoreCase("remove")) {
            // Removing the binding undoes what "add" set: the data class is cleared, and letters
            // and spaces are allowed and editable again.
            clearAdvancedListviewMapping(control);
            ((EControl) control).setM_strDataClassName("");
            ((EControl) control).setM_strDataClassTitle("");
            ((IControl) control).getM_objControlStyle().setM_strTypeOfValue("");
            ((IControl) control).getM_objControlStyle().setM_strAllowedAlphabets("true");
            ((IControl) control).getM_objControlStyle().setM_strAllowedSpaces("true");
            ((IControl) control).getM_objControlStyle().setM_strMaxLength("");
            ((IControl) control).getM_objControlStyle().setM_strDisableAllowCharachter("false");
            ((IControl) control).getM_objControlStyle().setM_strDisableAllowSpaces("false");
            ((IControl) control).getM_objControlStyle().setM_bDisableMaxLength(false);
        }
    }

    public boolean isM_bHeaderAdded() {
        return m_bHeaderAdded;
    }

    public void setM_bHeaderAdded(boolean m_bHeaderAdded) {
        this.m_bHeaderAdded = m_bHeaderAdded;
    }

    public String getM_strTemplateName() {
        return m_strTemplateName;
    }

    public void setM_strTemplateName(String m_strTemplateName) {
        this.m_strTemplateName = m_strTemplateName;
    }

    public String getM_strDataFieldXml() {
        return m_strDataFieldXml;
    }

    public void setM_strDataFieldXml(String m_strDataFieldXml) {
        this.m_strDataFieldXml = m_strDataFieldXml;
    }

    public String getM_strOverrideElementType() {
        return m_strOverrideElementType;
    }

    public void setM_strOverrideElementType(String m_strOverrideElementType) {
        this.m_strOverrideElementType = m_strOverrideElementType;
    }

    public String getM_strPropertytype() {
        return m_strPropertytype;
    }

    public void setM_strPropertytype(String m_strPropertytype) {
        this.m_strPropertytype = m_strPropertytype;
    }

    public String getM_strElementlevel() {
        return m_strElementlevel;
    }

    public void setM_strElementlevel(String m_strElementlevel) {
        this.m_strElementlevel = m_strElementlevel;
    }

    public String getM_strCurrentCaptionValue() {
        return m_strCurrentCaptionValue;
    }

    public void setM_strCurrentCaptionValue(String m_strCurrentCaptionValue) {
        this.m_strCurrentCaptionValue = m_strCurrentCaptionValue;
    }

    public String getM_strThemeName() {
        return m_strThemeName;
    }

    public void setM_strThemeName(String m_strThemeName) {
        this.m_strThemeName = m_strThemeName;
    }

    public boolean isM_bIsChanged() {
        return m_bIsChanged;
    }

    public void setM_bIsChanged(boolean m_bIsChanged) {
        this.m_bIsChanged = m_bIsChanged;
    }
       
    /**
     * Shows only the root frame at m_strFrameIndex and hides all the others. The index must be a
     * valid integer within the frame list.
     */
    public void renderSection() {
        ERootControl rootcontrol = (ERootControl) getM_objFormDef().getM_objRootControl();
        
        for(int i=0; i<rootcontrol.getM_arrFrameControls().size(); i++){
            ((EControl) rootcontrol.getM_arrFrameControls().get(i)).setIsRendered(false);
        }
        ((EControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).setIsRendered(true);
        
    }

    /**
     * Hides every frame on the selected tab sheet. Unless hideAll is true, it then shows the frame
     * at m_strSheetElementId. Nothing changes when the selected element is not a tab.
     */
    public void renderTabSection(boolean hideAll) {

        ERootControl rootcontrol = (ERootControl) getM_objFormDef().getM_objRootControl();
        EControl frameControl = (EControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
        EControl tabControl = ((EControl) frameControl.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)));

        if ("tab".equalsIgnoreCase(tabControl.getM_strControlType())) {
            ETabSheetControl tabSheetControl = ((ETabSheetControl) (((ETabControl) tabControl).getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId))));
            for (int i = 0; i < tabSheetControl.getM_arrEControls().size(); i++) {
                // Only frames are hidden. Other sheet controls keep their rendered state.
                if ("frame".equalsIgnoreCase(((EControl) tabSheetControl.getM_arrEControls().get(i)).getM_strControlType())) {
                    ((EControl) tabSheetControl.getM_arrEControls().get(i)).setIsRendered(false);
                }
            }
            if (!hideAll) {
                ((EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).setIsRendered(true);
            }
        }
    }

    public String getM_striFormUUID() {
        return m_striFormUUID;
    }

    public void setM_striFormUUID(String m_striFormUUID) {
        this.m_striFormUUID = m_striFormUUID;
    }

    public String getM_str_iform_uuid() {
        return m_str_iform_uuid;
    }

    public void setM_str_iform_uuid(String m_str_iform_uuid) {
        this.m_str_iform_uuid = m_str_iform_uuid;
    }

    private String m_strOpenedSubFormControlId = "";
    private String m_strOpenedAdvanceFrameLayoutControlId = "";
    
    /**
     * Builds the sub-form XML for the button chosen by the frame and element indices and stores
     * it, with the button, in the session.
     */
    public void setSubFormLayoutXML() {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        FacesContext.getCurrentInstance().getViewRoot().getViewMap();
        IControl control = null;
        EControl m_objControl = null;
        HttpSession session = request.getSession();
        if (StringUtils.isEmpty(m_strFrameIndex) && StringUtils.isEmpty(m_strElementIndex) && (Integer.parseInt(m_strFrameIndex) > -1) && (Integer.parseInt(m_strElementIndex) > -1)) {
            ERootControl eroot =
                (ERootControl) getM_objFormDef().getM_objRootControl();
            IControl section =
                (IControl) eroot.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            if (section.getControlType().equalsIgnoreCase("headerframe")) {
                if (((EHeaderFrameControl) section).getM_arrEControls().size() > 0) {
                    control =
                            (IControl) ((EHeaderFrameControl) section).getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
                }
            } else {
                control = (IControl) ((EFrameControl) section).getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
            }
            // An empty header frame leaves control null. The sub-form button from the previous
            // open is then reused from the session.
            if (control == null) {
                control = (IControl) session.getAttribute("SubFormObject");
            }
            // For a tab, the target is reached through the sheet index, then the sheet element. If
            // that element is a frame, one more level is taken through m_strSheetElementFrameId.
            if (control != null && control.getControlType().equals("tab")) {

                IControl eFrame =
                    (IControl) eroot.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
                ETabControl tabControl =
                    (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
                ETabSheetControl tabSheetControl =
                    (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
                if (((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getControlType().equals("frame")) {
                    EFrameControl tabFrameControl =
                        (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
                    m_objControl = (EControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId));
                } else {
                    m_objControl = (EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
                }
            } else if (control != null) {
                m_objControl = (EControl) control;
            }
        }
        if (m_objControl != null) {

            // m_objControl is cast to EButtonControl with no type check. The indices must point at
            // a sub-form button.
            List<IControl> frameList =
                ((EButtonControl) m_objControl).getFrameList();
            Element element = new Element("SubForm");
            Element formNameElement = new Element("SubFormName");
            formNameElement.appendChild(((EButtonControl) m_objControl).getSubFormName());
            element.appendChild(formNameElement);
            
            // Each sub-form frame adds its own XML under the SubForm root, after the SubFormName
            // element, in list order.
            for (int i = 0; i < frameList.size(); i++) {
                frameList.get(i).appendControlElement(element);
            }
             //Adding only for subform
        m_strOpenedSubFormControlId=((EButtonControl) m_objControl).getM_strControlId();
        getM_objFormDef().appendGroupInfo(element);
        
        getM_objFormDef().appendControlGroupInfo(element,"subform",m_strOpenedSubFormControlId);
            
            // The XML and the control are stored together, so saveSubForm later writes back to
            // this same button object.
            if (session != null && IFormUtility.authenticate(session)) {
                session.setAttribute("SubFormXML", element.toXML());
                session.setAttribute("SubFormObject", m_objControl);
            }
        }
    }

    /**
     * Builds the column frame layout XML for the list view table chosen by the indices and stores
     * it, with the table, in the session.
     */
    public void setListViewFrameLayoutXML() {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        FacesContext.getCurrentInstance().getViewRoot().getViewMap();
        EControl m_objControl = null;
        HttpSession session = request.getSession();
        IControl control;
        if (StringUtils.isEmpty(m_strFrameIndex) && StringUtils.isEmpty(m_strElementIndex) && (Integer.parseInt(m_strFrameIndex) > -1) && (Integer.parseInt(m_strElementIndex) > -1)) {
            ERootControl eroot =
                (ERootControl) getM_objFormDef().getM_objRootControl();
            IControl section =
                (IControl) eroot.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            if (section.getControlType().equalsIgnoreCase("headerframe")) {
                control =
                        (IControl) ((EHeaderFrameControl) section).getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
            } else {
                control = (IControl) ((EFrameControl) section).getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
            }
            if (control.getControlType().equals("tab")) {

                IControl eFrame =
                    (IControl) eroot.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
                ETabControl tabControl =
                    (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
                ETabSheetControl tabSheetControl =
                    (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
                // Same tab walk as in setSubFormLayoutXML: a frame on the sheet needs the extra
                // index m_strSheetElementFrameId.
                if (((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getControlType().equals("frame")) {
                    EFrameControl tabFrameControl =
                        (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
                    m_objControl = (EControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId));
                } else {
                    m_objControl = (EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
                }
            } else {
                m_objControl = (EControl) control;
            }
        }
        if (m_objControl != null) {

            // m_objControl is cast to ETableControl with no type check. The indices must point at
            // a table control.
            ArrayList<IControl> frameArray=  ((ETableControl) m_objControl).getM_arrColumFrameLayoutList();
            Element element = new Element("ColumnFrameLayout");
            
            // Advanced list views serialize every layout frame and add control group info under
            // the "advancedlistview" key. Simple ones serialize only the first frame and add form
            // group info alone.
            if(((ETableControl)m_objControl).getM_objControlStyle().isM_bAdvancedListview()){
                
                for(int i=0;i<frameArray.size();i++){
                    IControl frameControl=frameArray.get(i);
                    frameControl.appendControlElement(element);
                }
                m_strOpenedAdvanceFrameLayoutControlId=((ETableControl) m_objControl).getM_strControlId();
                getM_objFormDef().appendGroupInfo(element);
                getM_objFormDef().appendControlGroupInfo(element,"advancedlistview", m_strOpenedAdvanceFrameLayoutControlId);

                if (IFormUtility.authenticate("","")) {
                    session.setAttribute("AdvancedListViewFrameLayoutXML", element.toXML());
                    session.setAttribute("AdvancedListViewColumnFrameLayoutObject", m_objControl);
                }
                
                
            }else{
                IControl frameControl;
                // A simple list view keeps exactly one layout frame at index 0. An empty list gets
                // a new frame added here, so the table owns it from then on and the save path can
                // later replace slot 0.
                if(frameArray.size()==0){
                     frameControl=new EFrameControl();
                     frameArray.add(frameControl);
                 }    
                 else{  
                     frameControl=frameArray.get(0);
                 }
                
                // The frame caption follows the table label each time the layout is opened, so a
                // renamed table shows its new label.
                frameControl.setM_strControlLabel(m_objControl.getM_strControlLabel());
                frameControl.appendControlElement(element);
                getM_objFormDef().appendGroupInfo(element);

                if (IFormUtility.authenticate("","")) {
                    session.setAttribute("ListViewFrameLayoutXML", element.toXML());
                    session.setAttribute("ListViewColumnFrameLayoutObject", m_objControl);
                }
                // This id is recorded only for simple list views. Advanced ones record
                // m_strOpenedAdvanceFrameLayoutControlId instead.
                m_strOpenedFrameLayoutControlId=((ETableControl) m_objControl).getM_strControlId();
            } 
        }} 
    
    
     
    public String getM_strAction() {
        return m_strAction;
    }

    public void setM_strAction(String m_strAction) {
        this.m_strAction = m_strAction;
    }

    public String getM_strOpenedFrameLayoutControlId() {
        return m_strOpenedFrameLayoutControlId;
    }

    public void setM_strOpenedFrameLayoutControlId(String m_strOpenedFrameLayoutControlId) {
        this.m_strOpenedFrameLayoutControlId = m_strOpenedFrameLayoutControlId;
    }

    /**
     * Writes the edited simple list view layout back onto the table stored under
     * "ListViewColumnFrameLayoutObject".
     */
    public void saveListViewColumnFrameLayout() {
        HttpSession session =
            ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();
        IControl control =
            (IControl) session.getAttribute("ListViewColumnFrameLayoutObject");

        Cloner objCloner = new Cloner();
        ERootControl rootControl =
            (ERootControl) m_objFormDef.getM_objRootControl();

        // the last frame on the root holds the edited column frame layout
        EFrameControl temp =
            (EFrameControl) objCloner.deepClone(rootControl.getM_arrFrameControls().get(rootControl.getM_arrFrameControls().size() -
                                                                                        1));
        ((ETableControl) control).getM_arrColumFrameLayoutList().set(0, temp);
    }

    /**
     * Copies the sub-form frames, the sub-form name and the control id counter map back onto the
     * button stored in the session under "SubFormObject". The session must still hold that
     * control, or the cast calls fail with a NullPointerException.
     */
    public void saveSubForm() {

        HttpSession session =
            ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();
        IControl control = (IControl) session.getAttribute("SubFormObject");

        Cloner objCloner = new Cloner();
        List<IControl> frameList = new ArrayList<IControl>();

        ERootControl rootControl =
            (ERootControl) m_objFormDef.getM_objRootControl();

        // Only root frames marked as sub-form frames are collected, header frames and plain frames
        // alike, in their root order. Every other root frame is left out of the saved sub-form.
        for (int i = 0; i < rootControl.getM_arrFrameControls().size(); i++) {
            IControl eFrame = (IControl) rootControl.getM_arrFrameControls().get(i);
            if (eFrame.getControlType().equalsIgnoreCase("headerframe") &&
                ((EHeaderFrameControl) eFrame).isIsSubFormFrame()) {
                frameList.add((EHeaderFrameControl) rootControl.getM_arrFrameControls().get(i));
            } else if (eFrame.getControlType().equalsIgnoreCase("frame") &&
                       ((EFrameControl) eFrame).isIsSubFormFrame()) {
                frameList.add((EFrameControl) rootControl.getM_arrFrameControls().get(i));
            }
        }
        // The root frames are deep-cloned so later edits in the designer do not change the frames
        // stored on the button, and so the button does not share frame objects with the form
        // definition.
        ArrayList<IControl> temp =
            (ArrayList<IControl>) objCloner.deepClone(frameList);
        ((EButtonControl) control).setFrameList(temp);
        ((EButtonControl) control).setSubFormName(m_objFormDef.getM_strSubFormName());
        ((EButtonControl) control).setControlIdCounterMap(m_objFormDef.getControlIdCounterMap());
    }
    
    /**
     * Replaces the whole column frame layout list of the table stored under
     * "AdvancedListViewColumnFrameLayoutObject" with clones of the marked root frames.
     */
    public void saveAdvancedListview(){
        
         HttpSession session =
            ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();
        IControl control = (IControl) session.getAttribute("AdvancedListViewColumnFrameLayoutObject");
        List<IControl> frameList = new ArrayList<IControl>();
        Cloner objCloner = new Cloner();
        ERootControl rootControl =
            (ERootControl) m_objFormDef.getM_objRootControl();
        // Only plain frames marked as advanced list view column layouts are collected. Header
        // frames are never taken here, unlike in saveSubForm.
        for (int i = 0; i < rootControl.getM_arrFrameControls().size(); i++) {
            IControl eFrame = (IControl) rootControl.getM_arrFrameControls().get(i);
            if (eFrame.getControlType().equalsIgnoreCase("frame") &&
                       ((EFrameControl) eFrame).isIsAdvancedListViewColumFrameLayout()) {
                frameList.add((EFrameControl) rootControl.getM_arrFrameControls().get(i));
            }
        }
        // Deep-cloned for the same reason as in saveSubForm: the table must not share frame
        // objects with the root. An empty match stores an empty list on the table.
        ArrayList<IControl> temp =
            (ArrayList<IControl>) objCloner.deepClone(frameList);
        ((ETableControl) control).setM_arrColumFrameLayoutList(temp);
        
    }
        
   }
