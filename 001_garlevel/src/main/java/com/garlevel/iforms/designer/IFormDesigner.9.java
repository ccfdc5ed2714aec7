package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags  
{
    private String m_strFrameIndex = "";
    private String m_strElementIndex = "";

    private FormDef m_objFormDef;

    private String m_strSheetId;
    private String m_strSheetElementId;
    String m_strSheetElementFrameId = "";
    private String m_strAction = "";
    private String m_strOpenedFrameLayoutControlId = "";
    private String m_strOpenedSubFormControlId = "";
    private String m_strOpenedAdvanceFrameLayoutControlId = "";
    private IControl m_objAdvancedListViewColumnFrameLayoutObject = null;

    public void renderElementProperties(boolean enable)
    {
        HttpSession session = (HttpSession) ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();

        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
        try
        {
            for (int iframes = 0; iframes < rootcontrol.getM_arrFrameControls().size(); iframes++)
            {
                IControl eFrame;
                if (((IControl) rootcontrol.getM_arrFrameControls().get(iframes)).getControlType().equalsIgnoreCase("headerframe"))
                    eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(iframes);
                else
                    eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(iframes);

                for (int icontrol = 0; icontrol < eFrame.getM_arrEControls().size(); icontrol++)
                {
                    EControl econtrol = (EControl) eFrame.getM_arrEControls().get(icontrol);
                    // Both indexes are parsed again for every control. An empty or non-numeric
                    // index throws NumberFormatException on the first control, which skips all
                    // remaining updates and goes straight to the catch.
                    if ((iframes == Integer.parseInt(m_strFrameIndex)) && (icontrol == Integer.parseInt(m_strElementIndex)))
                    {
                        // Only the control at the selected frame and element index gets the
                        // requested flag; every other control is forced off in the else branch, so
                        // at most one control has its properties rendered after this pass.
                        econtrol.setIsPropRendered(enable);


                        // The three close-handling blocks run only when enable is false and the
                        // selected control's id matches the id of an open layout or subform.
                        // Opening properties never clears these ids, and the id comparisons ignore
                        // case.
                        if ((m_strOpenedFrameLayoutControlId.equalsIgnoreCase(econtrol.getControlId())) && (enable == false))
                        {
                            // Closing the list view column layout picks the next designer action
                            // from whatever is still open: an advanced frame layout gives "5", an
                            // open subform gives "4", otherwise "1". The order of the checks sets
                            // the priority, so an open advanced layout wins over an open subform.
                            if(!m_strOpenedAdvanceFrameLayoutControlId.isEmpty())
                                m_strAction = "5";
                            else if (session.getAttribute("SubFormObject")!= null)
                                m_strAction = "4";
                            else
                                m_strAction = "1";
                            m_strOpenedFrameLayoutControlId = "";
                            // Only the last frame is checked, so this relies on the list view
                            // column frame layout always being appended at the end of the frame
                            // list; if another frame was added after it, it stays in the list. An
                            // empty frame list throws here and ends up in the catch below.
                            EFrameControl lastFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(rootcontrol.getM_arrFrameControls().size() - 1);

                            if (lastFrame.isIsListViewColumFrameLayout())// Remove the list view column frame layout from the list of frames when the control is unselected.
                            {
                                rootcontrol.getM_arrFrameControls().remove(lastFrame);
                            }
                            session.removeAttribute("ListViewColumnFrameLayoutObject");
                            session.removeAttribute("ListViewFrameLayoutXML");
                        }

                        // Subform frames can be either "frame" or "headerframe" types, so both
                        // casts are guarded by the type check before isIsSubFormFrame is read.
                        if (m_strOpenedSubFormControlId.equalsIgnoreCase(econtrol.getControlId()) && (enable == false))// To remove the SubForm frames when the property is closed.
                        {
                            m_strAction = "1";
                            m_strOpenedSubFormControlId = "";
                            // Walks the frame list backwards so that removing a subform frame does
                            // not shift the indexes still to be visited; a forward loop with
                            // removal would skip the frame that moves into the freed slot.
                            for (int i = rootcontrol.getM_arrFrameControls().size() - 1; i >= 0; i--)
                            {
                                if (((IControl) rootcontrol.getM_arrFrameControls().get(i)).getControlType().equalsIgnoreCase("frame")&&((EFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame() )
                                {
                                    EFrameControl lastFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                    rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                }
                                else if (((IControl) rootcontrol.getM_arrFrameControls().get(i)).getControlType().equalsIgnoreCase("headerframe")&&(((EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame()))
                                {
                                    EHeaderFrameControl lastFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                    rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                }

                            }
                            session.removeAttribute("SubFormObject");
                                session.removeAttribute("SubFormXML");
                        }
                        if ((m_strOpenedAdvanceFrameLayoutControlId.equalsIgnoreCase(econtrol.getControlId())) && (enable == false)) {
                            // Unlike the plain list view case, "5" is not possible here, because
                            // this branch is closing the advanced layout itself; only an open
                            // subform ("4") or the default ("1") remains.
                            if (session.getAttribute("SubFormObject") != null)
                                m_strAction = "4";
                            else
                                m_strAction = "1";

                            m_strOpenedAdvanceFrameLayoutControlId = "";
                            m_objAdvancedListViewColumnFrameLayoutObject = null;
                            // The variable list and JSON saved when the advanced layout was opened
                            // are restored before the saved JSON is cleared. Swapping these steps
                            // would restore an empty string instead of the saved values.
                            setM_variableList(getM_AdvancedListviewOldVariableList()); // Setting back the original variable list
                            setM_strObjJson(getM_strAdvancedListviewOldVariableJSON()); // Setting back the original JSON values for Advancedlistview
                            setM_strAdvancedListviewOldVariableJSON("");
                            // Walks backwards for the same reason as the subform loop: removal
                            // during the scan must not shift frames that are not yet checked.
                            for (int i = rootcontrol.getM_arrFrameControls().size() - 1; i >= 0; i--) {
                                if (((IControl) rootcontrol.getM_arrFrameControls().get(i)).getControlType().equalsIgnoreCase("frame") && ((EFrameControl) rootcontrol.getM_arrFrameControls().get(i)).isIsAdvancedListViewColumFrameLayout()) {
                                    EFrameControl tempFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                    rootcontrol.getM_arrFrameControls().remove(tempFrame);
                                }
                            }
                            session.removeAttribute("AdvancedListViewColumnFrameLayoutObject");
                            session.removeAttribute("AdvancedListViewFrameLayoutXML");
                        }
                    }
                    else
                    {
                        econtrol.setIsPropRendered(false);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a bad index, a failed cast or a null form definition, is
            // logged here rather than thrown, so the page gets whatever flags were already set
            // before the failure.
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "Exception in method IFormDesigner:renderElementProperties()", ex);
        }
    }

    /**
     * Handles property rendering for elements directly inside one tab sheet, picked by frame,
     * element and sheet index. A frame element inside a sheet only has its flag set or cleared;
     * the close-handling for open layouts and subforms runs only for non-frame elements.
     */
    public void renderTabElementProperties(boolean enable)
    {
        HttpSession session;
        session = (HttpSession) ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();
        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();

        try
        {
            IControl eFrame;
            // This assumes every entry in the frame list is a header frame or a frame; any other
            // type fails the cast and is handled by the catch.
            if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe"))
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            else
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

            EControl econtrol = (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));

            if (econtrol instanceof ETabControl)
            {
                IControl objTabSheet = (IControl) ((ETabControl) econtrol).getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
                if (objTabSheet instanceof ETabSheetControl)
                {
                    for (int itabelems = 0; itabelems < ((ETabSheetControl) objTabSheet).getM_arrEControls().size(); itabelems++)
                    {
                        IControl objTabSheetElement = (IControl) ((ETabSheetControl) objTabSheet).getM_arrEControls().get(itabelems);
                        if (objTabSheetElement instanceof EFrameControl)
                        {
                            if (enable)
                            {
                                // When enabling, frame elements that are not selected are left
                                // unchanged rather than cleared, unlike non-frame elements, which
                                // are set from the index comparison.
                                if (itabelems == Integer.parseInt(m_strSheetElementId))
                                {
                                    ((EFrameControl) objTabSheetElement).setIsTabPropRendered(true);
                                }
                            }
                            else
                            {
                                ((EFrameControl) objTabSheetElement).setIsTabPropRendered(false);
                            }
                        }
                        else
                        {
                            if (enable)
                            {
                                ((EControl) objTabSheetElement).setIsTabPropRendered(itabelems == Integer.parseInt(m_strSheetElementId));
                            }
                            else
                            {
                                ((EControl) objTabSheetElement).setIsTabPropRendered(false);
                                // The enable check is always true here because this code sits
                                // inside the disable branch; it mirrors the condition in
                                // renderElementProperties.
                                if ((m_strOpenedFrameLayoutControlId.equalsIgnoreCase(((EControl) objTabSheetElement).getControlId())) && (enable == false))
                                {
                                    if(!m_strOpenedAdvanceFrameLayoutControlId.isEmpty())
                                    {
                                        m_strAction = "5";
                                    }
                                    else if (session.getAttribute("SubFormObject")!= null)
                                        m_strAction = "4";
                                    else
                                        m_strAction = "1";
                                    m_strOpenedFrameLayoutControlId = "";
                                    // Like the top-level case, this relies on the list view column
                                    // layout being the last frame in the list.
                                    EFrameControl lastFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(rootcontrol.getM_arrFrameControls().size() - 1);
                                    if (lastFrame.isIsListViewColumFrameLayout())// Remove the list view column frame layout from the list of frames when the control is unselected.
                                    {
                                        rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                    }
                                        session.removeAttribute("ListViewColumnFrameLayoutObject");
                                        session.removeAttribute("ListViewFrameLayoutXML");
                                }
                                if (m_strOpenedSubFormControlId.equalsIgnoreCase(((EControl) objTabSheetElement).getControlId()) && (enable == false))//To remove the SubFrom frame if the property is closed.
                                {
                                    m_strAction = "1";
                                    m_strOpenedSubFormControlId = "";
                                    // Walks backwards so that removals do not shift frames that
                                    // are still to be visited.
                                    for (int i = rootcontrol.getM_arrFrameControls().size() - 1; i >= 0; i--)
                                    {
                                        if (((IControl) rootcontrol.getM_arrFrameControls().get(i)).getControlType().equalsIgnoreCase("frame")&&((EFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame() )
                                        {
                                            EFrameControl lastFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                            rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                        }
                                        else if (((IControl) rootcontrol.getM_arrFrameControls().get(i)).getControlType().equalsIgnoreCase("headerframe")&&(((EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame()))
                                        {
                                            EHeaderFrameControl lastFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                            rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                        }

                                    }
                                        session.removeAttribute("SubFormObject");
                                        session.removeAttribute("SubFormXML");
                                }
                                if ((m_strOpenedAdvanceFrameLayoutControlId.equalsIgnoreCase(((EControl) objTabSheetElement).getControlId())) && (enable == false)) {
                                    if (session.getAttribute("SubFormObject") != null)
                                        m_strAction = "4";
                                    else
                                        m_strAction = "1";

                                    m_strOpenedAdvanceFrameLayoutControlId = "";
                                    m_objAdvancedListViewColumnFrameLayoutObject = null;
                                    setM_variableList(getM_AdvancedListviewOldVariableList()); // Setting back the original variable list
                                    setM_strObjJson(getM_strAdvancedListviewOldVariableJSON()); // Setting back the original JSON values for Advancedlistview
                                    setM_strAdvancedListviewOldVariableJSON("");
                                    // Walks backwards so that removing advanced layout frames does
                                    // not skip the next frame.
                                    for (int i = rootcontrol.getM_arrFrameControls().size() - 1; i >= 0; i--) {
                                        if (((IControl) rootcontrol.getM_arrFrameControls().get(i)).getControlType().equalsIgnoreCase("frame") && ((EFrameControl) rootcontrol.getM_arrFrameControls().get(i)).isIsAdvancedListViewColumFrameLayout()) {
                                            EFrameControl tempFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                            rootcontrol.getM_arrFrameControls().remove(tempFrame);
                                        }
                                    }
                                    session.removeAttribute("AdvancedListViewColumnFrameLayoutObject");
                                    session.removeAttribute("AdvancedListViewFrameLayoutXML");
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // The log message names renderElementProperties even though the failure happened in
            // this method.
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "Exception in method IFormDesigner:renderElementProperties()", ex);
        }

    }

    /**
     * Handles property rendering for controls nested in a frame inside a tab sheet. The
     * frame-level index m_strSheetElementFrameId picks the control, and the same index is applied
     * to every frame in the sheet, so the same position in each frame is flagged.
     */
    public void renderTabFrameElementProperties(boolean enable)
    {
        HttpSession session = (HttpSession) ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();

        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
        try
        {
            IControl eFrame;
            if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe"))
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            else
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

            EControl econtrol = (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));

            if (econtrol instanceof ETabControl)
            {
                IControl objTabSheet = (IControl) ((ETabControl) econtrol).getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
                if (objTabSheet instanceof ETabSheetControl)
                {
                    for (int itabelems = 0; itabelems < ((ETabSheetControl) objTabSheet).getM_arrEControls().size(); itabelems++)
                    {
                        IControl objTabSheetElement = (IControl) ((ETabSheetControl) objTabSheet).getM_arrEControls().get(itabelems);
                        if (objTabSheetElement instanceof EFrameControl)
                        {
                            ArrayList objTabFrameElems = ((EFrameControl) objTabSheetElement).getM_arrEControls();
                            for (int itabframeelem = 0; itabframeelem < objTabFrameElems.size(); itabframeelem++)
                            {
                                IControl objEcontrol = (IControl) objTabFrameElems.get(itabframeelem);
                                if ((objEcontrol instanceof EControl))
                                {
                                    ((EControl) objEcontrol).setIsTabFramePropRendered(itabframeelem == Integer.parseInt(m_strSheetElementFrameId));
                                    // Close handling runs only for the selected position, and only
                                    // when enable is false.
                                    if (itabframeelem == Integer.parseInt(m_strSheetElementFrameId))
                                    {
                                        if ((m_strOpenedFrameLayoutControlId.equalsIgnoreCase(((EControl) objEcontrol).getControlId())) && (enable == false))
                                        {
                                            if(!m_strOpenedAdvanceFrameLayoutControlId.isEmpty())
                                            {
                                                m_strAction = "5";
                                            }
                                            else if (session.getAttribute("SubFormObject")!= null)
                                                m_strAction = "4";
                                            else
                                                m_strAction = "1";
                                            m_strOpenedFrameLayoutControlId = "";
                                            // This again assumes the list view column layout frame
                                            // was appended last.
                                            EFrameControl lastFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(rootcontrol.getM_arrFrameControls().size() - 1);
                                            if (lastFrame.isIsListViewColumFrameLayout())// Remove the list view column frame layout from the list of frames when the control is unselected.
                                            {
                                                rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                            }
                                                session.removeAttribute("ListViewColumnFrameLayoutObject");
                                                session.removeAttribute("ListViewFrameLayoutXML");
                                        }
                                        if (m_strOpenedSubFormControlId.equalsIgnoreCase(((EControl) objEcontrol).getControlId()) && (enable == false))
                                        {
                                            m_strAction = "1";
                                            m_strOpenedSubFormControlId = "";
                                            // Backward iteration keeps indexes valid while subform
                                            // frames are removed.
                                            for (int i = rootcontrol.getM_arrFrameControls().size() - 1; i >= 0; i--)
                                            {
                                                if (((IControl) rootcontrol.getM_arrFrameControls().get(i)).getControlType().equalsIgnoreCase("frame")&&((EFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame() )
                                                {
                                                    EFrameControl lastFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                                    rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                                }
                                                else if (((IControl) rootcontrol.getM_arrFrameControls().get(i)).getControlType().equalsIgnoreCase("headerframe")&&(((EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame()))
                                                {
                                                    EHeaderFrameControl lastFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                                    rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                                }

                                            }
                                           session.removeAttribute("SubFormObject");
                                            session.removeAttribute("SubFormXML");
                                        }
                                        if ((m_strOpenedAdvanceFrameLayoutControlId.equalsIgnoreCase(((EControl) objEcontrol).getControlId())) && (enable == false)) {
                                            if (session.getAttribute("SubFormObject") != null)
                                                m_strAction = "4";
                                            else
                                                m_strAction = "1";

                                            m_strOpenedAdvanceFrameLayoutControlId = "";
                                            m_objAdvancedListViewColumnFrameLayoutObject = null;
                                            setM_variableList(getM_AdvancedListviewOldVariableList()); // Setting back the original variable list
                                            setM_strObjJson(getM_strAdvancedListviewOldVariableJSON()); // Setting back the original JSON values for Advancedlistview
                                            setM_strAdvancedListviewOldVariableJSON("");
                                            // Backward iteration keeps indexes valid while
                                            // advanced layout frames are removed.
                                            for (int i = rootcontrol.getM_arrFrameControls().size() - 1; i >= 0; i--) {
                                                if (((IControl) rootcontrol.getM_arrFrameControls().get(i)).getControlType().equalsIgnoreCase("frame") && ((EFrameControl) rootcontrol.getM_arrFrameControls().get(i)).isIsAdvancedListViewColumFrameLayout()) {
                                                    EFrameControl tempFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                                    rootcontrol.getM_arrFrameControls().remove(tempFrame);
                                                }
                                            }
                                            session.removeAttribute("AdvancedListViewColumnFrameLayoutObject");
                                            session.removeAttribute("AdvancedListViewFrameLayoutXML");
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            ((EControl) objTabSheetElement).setIsTabPropRendered(itabelems == Integer.parseInt(m_strSheetElementId));
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // The log text names renderElementProperties even though the failure happened in this
            // method.
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "Exception in method IFormDesigner:renderElementProperties()", ex);
        }
    }
}
