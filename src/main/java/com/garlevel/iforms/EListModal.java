/*
 * Session-scoped editor for the option list of a combo, radio or checkbox control in the form
 * being designed. getInit resets all state, reads the control's position from request parameters,
 * walks the designer's control tree to that control and copies its options into a separate working
 * list. addItem, removeItem, selectItem and modifyItem edit only that working list and report
 * problems through m_bisError and a localized m_errorMsg. saveList then installs the working list
 * on the control. Because the bean lasts the whole session, getInit must run again each time a new
 * control is edited.
 */
package com.garlevel.iforms;

import com.garlevel.iforms.controls.ECheckBoxControl;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERadioControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@SessionScoped
public class EListModal implements Serializable {

    private String m_strItemLabel = "";
    private String m_strItemValue = "";
    private String sectionIndex = "";
    private String fieldIndex = "";
    private IFormDesigner m_objDesigner = null;
    /**
     * Working copy of the options, which stays null until clearValue runs, so the editing methods
     * need getInit to have been called first.
     */
    private ArrayList<EControlOption> m_arrOptionList = null;
    private IControl m_objControl = null;
    /**
     * Position picked in the list, held as text; removeItem and selectItem use it, while
     * modifyItem uses selIndex instead.
     */
    private String m_strSelectedIndex = "";
    private boolean m_bisError = false;
    private String m_errorMsg = "";
    private String sheetIndex = "";
    private String elementIndex = "";
    private String tabFrameIndex = "";
    /**
     * Position that modifyItem overwrites; -1 means none, and clearValue restores that value.
     */
    private int selIndex = -1;
    private String m_striFormUUID = "";

    /**
     * Restores every field to its starting value and creates a new empty working list, so nothing
     * from a control edited earlier in the session carries over.
     */
    public void clearValue() {
        m_arrOptionList = new ArrayList<>();
        m_strItemLabel = "";
        m_strItemValue = "";
        m_strSelectedIndex = "";
        sectionIndex = "";
        fieldIndex = "";
        sheetIndex = "";
        tabFrameIndex = "";
        m_striFormUUID = "";
        selIndex = -1;
        elementIndex = "";
        m_objControl = null;
        m_objDesigner = null;
        m_bisError = false;
        m_errorMsg = "";
    }

    /**
     * Named as a property getter, so each evaluation clears and reloads the state; it does its
     * work as a side effect and always returns an empty string.
     */
    public String getInit() {
        clearValue();
        // A missing parameter comes back null, and the index values are later parsed with
        // Integer.parseInt, which throws NumberFormatException for null or non-numeric text.
        sectionIndex = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("sectionIndex");
        fieldIndex = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("fieldIndex");
        sheetIndex = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("sheetIndex");
        elementIndex = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("sheetElementIndex");
        tabFrameIndex = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("tabFrameIndex");
        m_striFormUUID = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("iFormUUID");
        FacesContext context = FacesContext.getCurrentInstance();
        if (null != context) {
            Application app = context.getApplication();
            m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
        }
        if (null != m_objDesigner) {
            ERootControl eroot = (ERootControl) m_objDesigner.getM_objFormDef().getM_objRootControl();
            // The lookup runs only when the StringUtils checks pass and both indices parse to
            // values above -1. sectionIndex picks a frame of the root and fieldIndex picks a
            // control inside it.
            if (StringUtils.isEmpty(sectionIndex) && StringUtils.isEmpty(fieldIndex) && Integer.parseInt(sectionIndex) > -1 && Integer.parseInt(fieldIndex) > -1) {
                IControl control;
                IControl section = eroot.getM_arrFrameControls().get(Integer.parseInt(sectionIndex));
                // Header frames and plain frames are different classes, so the type string,
                // compared without case, decides which cast reads the child list.
                if (section.getControlType().equalsIgnoreCase("headerframe")) {
                    control = (((EHeaderFrameControl) section).getM_arrEControls().get(Integer.parseInt(fieldIndex)));
                } else {
                    control = (((EFrameControl) section).getM_arrEControls().get(Integer.parseInt(fieldIndex)));
                }
                // Type names are compared with case here, and a control of any other type leaves
                // m_objControl null and the list empty.
                if (control.getControlType().equals("combo")) {
                    this.setM_objControl(((EComboControl) control));
                    // addAll fills the fresh working list, so adding or removing entries later
                    // does not change the control's own list until saveList runs.
                    this.m_arrOptionList.addAll(((EComboControl) getM_objControl()).getM_objControlOptions().getM_arrOptions());
                } else if (control.getControlType().equals("radio")) {
                    this.setM_objControl(((ERadioControl) control));
                    this.m_arrOptionList.addAll(((ERadioControl) getM_objControl()).getM_objControlOptions().getM_arrOptions());
                } else if (control.getControlType().equals("checkbox")) {
                    this.setM_objControl(((ECheckBoxControl) control));
                    this.m_arrOptionList.addAll(((ECheckBoxControl) getM_objControl()).getM_objControlOptions().getM_arrOptions());
                } else if (control.getControlType().equals("tab")) {
                    IControl eFrame;
                    // Repeats the header-frame test from above to get the section as a frame whose
                    // children can be indexed.
                    if (eroot.getM_arrFrameControls().get(Integer.parseInt(sectionIndex)).getControlType().equalsIgnoreCase("headerframe")) {
                        eFrame = (EHeaderFrameControl)eroot.getM_arrFrameControls().get(Integer.parseInt(sectionIndex));
                    } else {
                        eFrame = (EFrameControl)eroot.getM_arrFrameControls().get(Integer.parseInt(sectionIndex));
                    }
                    ETabControl tabControl = ((ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(fieldIndex)));
                    ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(sheetIndex));
                    if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(elementIndex)).getControlType().equals("combo")) {
                        this.setM_objControl(((EComboControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(elementIndex))));
                        this.m_arrOptionList.addAll(((EComboControl) getM_objControl()).getM_objControlOptions().getM_arrOptions());
                    } else if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(elementIndex)).getControlType().equals("radio")) {
                        this.setM_objControl(((ERadioControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(elementIndex))));
                        this.m_arrOptionList.addAll(((ERadioControl) getM_objControl()).getM_objControlOptions().getM_arrOptions());
                    } else if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(elementIndex)).getControlType().equals("checkbox")) {
                        this.setM_objControl(((ECheckBoxControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(elementIndex))));
                        this.m_arrOptionList.addAll(((ECheckBoxControl) getM_objControl()).getM_objControlOptions().getM_arrOptions());
                    } else if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(elementIndex)).getControlType().equals("frame")) {
                        EFrameControl tabFrameControl = ((EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(elementIndex)));
                        if (tabFrameControl.getM_arrEControls().get(Integer.parseInt(tabFrameIndex)).getControlType().equals("combo")) {
                            this.setM_objControl(((EComboControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(tabFrameIndex))));
                            this.m_arrOptionList.addAll(((EComboControl) getM_objControl()).getM_objControlOptions().getM_arrOptions());
                        } else if (tabFrameControl.getM_arrEControls().get(Integer.parseInt(tabFrameIndex)).getControlType().equals("radio")) {
                            this.setM_objControl(((ERadioControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(tabFrameIndex))));
                            this.m_arrOptionList.addAll(((ERadioControl) getM_objControl()).getM_objControlOptions().getM_arrOptions());
                        } else if (tabFrameControl.getM_arrEControls().get(Integer.parseInt(tabFrameIndex)).getControlType().equals("checkbox")) {
                            this.setM_objControl(((ECheckBoxControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(tabFrameIndex))));
                            this.m_arrOptionList.addAll(((ECheckBoxControl) getM_objControl()).getM_objControlOptions().getM_arrOptions());
                        }
                    }
                }
            }
        }
        return "";
    }

    public String getM_strItemLabel() {
        return m_strItemLabel;
    }

    public void setM_strItemLabel(String m_strItemLabel) {
        this.m_strItemLabel = m_strItemLabel;
    }

    public String getM_strItemValue() {
        return m_strItemValue;
    }

    public void setM_strItemValue(String m_strItemValue) {
        this.m_strItemValue = m_strItemValue;
    }

    public void removeItem() {
        // Integer.parseInt returns a primitive int, so remove treats it as a position rather than
        // an object to find; a position past the end throws IndexOutOfBoundsException.
        if (StringUtils.isEmpty(m_strSelectedIndex) && Integer.parseInt(m_strSelectedIndex) > -1) {
            m_arrOptionList.remove(Integer.parseInt(m_strSelectedIndex));
        }
    }

    /**
     * Copies the chosen option's label and value into the edit fields so they can be changed and
     * passed to modifyItem.
     */
    public void selectItem() {
        if (StringUtils.isEmpty(m_strSelectedIndex) && Integer.parseInt(m_strSelectedIndex) > -1) {
            EControlOption objOption = m_arrOptionList.get(Integer.parseInt(m_strSelectedIndex));
            setM_strItemLabel(objOption.getM_strOptionLabel());
            setM_strItemValue(objOption.getM_strOptionValue());
        }
    }

    /**
     * Appends a new enabled option built from the edit fields unless its label matches an existing
     * label ignoring case, either as typed or trimmed. With Red in the list, both red and ' red '
     * set LABEL_EXIST from the iferror bundle. Values are not compared, and the edit fields are
     * cleared only on success.
     */
    public void addItem() {
        m_bisError = false;
        m_errorMsg = "";
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        ResourceBundle erRSB = ResourceBundle.getBundle("iferror", request.getLocale());
        EControlOption list = new EControlOption();
        list.setM_strOptionLabel(m_strItemLabel);
        list.setM_strOptionValue(m_strItemValue);
        list.setM_bEnabled(true);
        for (int i = 0; i < m_arrOptionList.size(); i++) {
            if (m_strItemLabel.equalsIgnoreCase(m_arrOptionList.get(i).getM_strOptionLabel()) || m_strItemLabel.trim().equalsIgnoreCase(m_arrOptionList.get(i).getM_strOptionLabel())) {
                m_bisError = true;
                m_errorMsg = erRSB.getString("LABEL_EXIST");
                break;
            }
        }
        if (m_bisError == false) {
            this.m_arrOptionList.add(list);
            m_strItemValue = "";
            m_strItemLabel = "";
        }
    }

    /**
     * Replaces the control's option list with the working list for combo, radio and checkbox
     * controls, and stores nothing for other types.
     */
    public void saveList() {
        if (getM_objControl().getControlType().equals("combo")) {
            ((EComboControl) getM_objControl()).getM_objControlOptions().setM_arrOptions(m_arrOptionList);
        } else if (getM_objControl().getControlType().equals("radio")) {
            ((ERadioControl) getM_objControl()).getM_objControlOptions().setM_arrOptions(m_arrOptionList);
        } else if (getM_objControl().getControlType().equals("checkbox")) {
            ((ECheckBoxControl) getM_objControl()).getM_objControlOptions().setM_arrOptions(m_arrOptionList);
        }
    }

    public IControl getM_objControl() {
        return m_objControl;
    }

    public void setM_objControl(IControl m_objControl) {
        this.m_objControl = m_objControl;
    }

    public String getM_strSelectedIndex() {
        return m_strSelectedIndex;
    }

    public void setM_strSelectedIndex(String m_strSelectedIndex) {
        this.m_strSelectedIndex = m_strSelectedIndex;
    }

    public ArrayList<EControlOption> getM_arrOptionList() {
        return m_arrOptionList;
    }

    public void setM_arrOptionList(ArrayList<EControlOption> m_arrOptionList) {
        this.m_arrOptionList = m_arrOptionList;
    }

    public boolean isM_bisError() {
        return m_bisError;
    }

    public void setM_bisError(boolean m_bisError) {
        this.m_bisError = m_bisError;
    }

    public String getM_errorMsg() {
        return m_errorMsg;
    }

    public void setM_errorMsg(String m_errorMsg) {
        this.m_errorMsg = m_errorMsg;
    }

    /**
     * Overwrites the option at selIndex with the edit fields after two checks. An empty label
     * gives ENTER_CORRECT_COLUMN. An option whose label matches ignoring case and whose value
     * matches the trimmed value ignoring case gives OPTION_EXIST. This check also sees the option
     * being edited, so resubmitting Red and 1 unchanged is reported as existing, while changing
     * either the label or the value passes.
     */
    public void modifyItem() {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        ResourceBundle erRSB = ResourceBundle.getBundle("iferror", request.getLocale());
        m_bisError = false;
        m_errorMsg = "";
        if (m_strItemLabel.isEmpty()) {
            m_bisError = true;
            m_errorMsg = erRSB.getString("ENTER_CORRECT_COLUMN");
        }
        if (!m_bisError) {
            for (int i = 0; i < m_arrOptionList.size(); i++) {
                if (m_strItemLabel.equalsIgnoreCase(m_arrOptionList.get(i).getM_strOptionLabel()) && m_strItemValue.trim().equalsIgnoreCase(m_arrOptionList.get(i).getM_strOptionValue())) {
                    m_bisError = true;
                    m_errorMsg = erRSB.getString("OPTION_EXIST");
                    break;
                }
            }
        }
        // Nothing is written when the list is empty or selIndex is -1, and an index past the end
        // throws IndexOutOfBoundsException.
        if (!m_bisError && m_arrOptionList.size() > 0) {
            if (selIndex != -1) {
                EControlOption objOption = m_arrOptionList.get(selIndex);
                objOption.setM_strOptionLabel(m_strItemLabel);
                // The stored value is the untrimmed text, although the duplicate check used the
                // trimmed one.
                objOption.setM_strOptionValue(m_strItemValue);
                objOption.setM_bEnabled(true);
                m_arrOptionList.set(selIndex, objOption);
                m_errorMsg = "";
            }
        }
    }

    public int getSelIndex() {
        return selIndex;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    public String getM_striFormUUID() {
        return m_striFormUUID;
    }

    public void setM_striFormUUID(String m_striFormUUID) {
        this.m_striFormUUID = m_striFormUUID;
    }
}
