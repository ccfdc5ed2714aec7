package com.garlevel.iforms;

import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Walks the nested controls of a sub-form (frames, header frames, tabs, tab sheets and list views)
 * and registers each control in a lookup map.
 */
public class FormDef implements Serializable {

    private IControl m_objRootControl;

    private HashSet <String> m_objUnloadedVariables=new HashSet<String>();
    /**
     * Registers every control reachable from the button's frames in the caller's map and records
     * the root data class of each field. Later puts overwrite earlier ones under the same key, so
     * if two controls share an id, class name or custom id, the map keeps the one visited last.
     * The map is raw, so keys are whatever the getters return, including null or "".
     */
    public void populateSubFormFields(IControl icontrol, HashMap m_objMap) {
        // The control must be an EButtonControl; any other type throws ClassCastException before
        // anything is added.
        EButtonControl buttonControl=(EButtonControl)icontrol;
        for (IControl eframe : buttonControl.getFrameList()) {
            // Frames are registered under their custom id even when it is empty, so "" can end up
            // as a key for a frame. Fields further down skip an empty custom id.
            m_objMap.put(eframe.getControlId(), eframe);
            m_objMap.put(eframe.getM_objControlStyle().getM_strCustomControlId(), eframe);
            ERootControl eroot= (ERootControl)m_objRootControl;
            // Header frames and plain frames hold their children in different control classes, so
            // the two branches differ only in which cast is used.
            if (eframe.getControlType().equalsIgnoreCase("headerframe")) {
                // The cast must match the type string; a "headerframe" that is not an
                // EHeaderFrameControl throws ClassCastException.
                for (IControl efield : ((EHeaderFrameControl) eframe).getM_arrEControls()) {
                    if (efield.getControlType() == "tab") {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        // A tab is only a container here: it has no data class, so it is
                        // registered by id and custom id only, and the walk goes down into its
                        // sheets.
                        for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                            m_objMap.put(etab.getControlId(), etab);
                            for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                                // A frame inside a tab sheet has no binding of its own. Its
                                // children are registered instead, and their parent classes go
                                // into that frame's queue map.
                                if (etabsheet.getControlType() == "frame") {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
                                        m_objMap.put(etabFrame.getControlId(), etabFrame);
                                        // Each bound field can be found three ways, by id, by
                                        // dotted class name and by the underscore form. For
                                        // "a.b.c" the keys are "a.b.c" and "a_b_c".
                                        m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_"), etabFrame);
                                        // split takes a regular expression, so the dot must be
                                        // escaped. "a.b.c" gives parentClass "a", "a" gives "a",
                                        // and an empty class name gives "". A null class name
                                        // throws NullPointerException here.
                                        String parentClass = etabFrame.getM_strDataClassName().split("\\.")[0];
                                        ((EFrameControl) etabsheet).getM_arrQueueVar().put(parentClass, 1);
                                        // This is a set, so a class used by many fields is stored
                                        // once. Value 1 in the queue map is likewise written again
                                        // without harm for repeat classes.
                                        m_objUnloadedVariables.add(parentClass);
                                        // An empty custom id is skipped so that "" does not become
                                        // a key. A non-empty custom id is put last and wins over
                                        // an earlier key with the same text.
                                        if(!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
                                            m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(), etabFrame);
                                        // A list view holds its own column frames, which are only
                                        // reached through this recursive call.
                                        if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                            addListViewControlsToMap(etabFrame, m_objMap);
                                        }

                                    }
                                } else {
                                    // A control placed directly on a tab sheet is handled like a
                                    // frame child, but its parent class goes into the tab sheet's
                                    // queue map.
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_"), etabsheet);
                                    String parentClass = etabsheet.getM_strDataClassName().split("\\.")[0];
                                    ((ETabSheetControl) etab).getM_arrQueueVar().put(parentClass, 1);
                                    m_objUnloadedVariables.add(parentClass);
                                    if(!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
                                        m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                        addListViewControlsToMap(etabsheet, m_objMap);
                                    }
                                }
                            }
                        }

                    } else {
                        // A plain field directly on the header frame; its parent class goes into
                        // the header frame's own queue map.
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_strDataClassName(), efield);
                        m_objMap.put(efield.getM_strDataClassName().replace(".","_"), efield);
                        String parentClass = efield.getM_strDataClassName().split("\\.")[0];
                        ((EHeaderFrameControl) eframe).getM_arrQueueVar().put(parentClass, 1);
                        m_objUnloadedVariables.add(parentClass);
                        if(!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
                            m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                            addListViewControlsToMap(efield, m_objMap);
                        }

                    }
                }

            }else {
                // This frame's custom id was already put above. Here only the id is put again,
                // which changes nothing.
                m_objMap.put(eframe.getControlId(), eframe);
                for (IControl efield : ((EFrameControl) eframe).getM_arrEControls()) {
                    if (efield.getControlType() == "tab") {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                            for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                                // The tab sheet is only registered when it has at least one child,
                                // because this put is inside the child loop. An empty sheet is not
                                // reachable by id in this branch, unlike the header-frame branch.
                                m_objMap.put(etab.getControlId(), etab);
                                if (etabsheet.getControlType() == "frame") {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
                                        m_objMap.put(etabFrame.getControlId(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_"), etabFrame);
                                        String parentClass = etabFrame.getM_strDataClassName().split("\\.")[0];
                                        ((EFrameControl) etabsheet).getM_arrQueueVar().put(parentClass, 1);
                                        m_objUnloadedVariables.add(parentClass);
                                        if(!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
                                            m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(), etabFrame);
                                        if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                            addListViewControlsToMap(etabFrame, m_objMap);
                                        }
                                    }
                                } else {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_"), etabsheet);
                                    String parentClass = etabsheet.getM_strDataClassName().split("\\.")[0];
                                    ((ETabSheetControl) etab).getM_arrQueueVar().put(parentClass, 1);
                                    m_objUnloadedVariables.add(parentClass);
                                    if(!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
                                        m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                        addListViewControlsToMap(etabsheet, m_objMap);
                                    }

                                }
                            }
                        }
                    } else {
                        // A plain field directly in the frame; its parent class goes into this
                        // frame's queue map.
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_strDataClassName(), efield);
                        m_objMap.put(efield.getM_strDataClassName().replace(".","_"), efield);
                        String parentClass = efield.getM_strDataClassName().split("\\.")[0];
                        ((EFrameControl) eframe).getM_arrQueueVar().put(parentClass, 1);
                        m_objUnloadedVariables.add(parentClass);
                        if(!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
                            m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                            addListViewControlsToMap(efield, m_objMap);
                        }
                    }

                }

            }

        }

    }

    /**
     * Builds a fresh map on every call and returns the control stored under name, or null if there
     * is none. Only the map is discarded. The walk still adds entries to the queue maps and to
     * m_objUnloadedVariables, just as populateSubFormFields does, so looking up a field has those
     * side effects.
     */
    public IControl getSubFormField(IControl icontrol, String name) {
        HashMap<String, IControl> m_objMap=new HashMap<>();
        // Same precondition as populateSubFormFields: icontrol must be an EButtonControl.
        EButtonControl buttonControl=(EButtonControl)icontrol;
        for (IControl eframe : buttonControl.getFrameList()) {
            m_objMap.put(eframe.getControlId(), eframe);
            m_objMap.put(eframe.getM_objControlStyle().getM_strCustomControlId(), eframe);
            ERootControl eroot= (ERootControl)m_objRootControl;
            if (eframe.getControlType().equalsIgnoreCase("headerframe")) {
                for (IControl efield : ((EHeaderFrameControl) eframe).getM_arrEControls()) {
                    // The walk below matches populateSubFormFields step for step. A change to one
                    // walk that is not made to the other makes lookups here disagree with the
                    // populated map.
                    if (efield.getControlType() == "tab") {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                            m_objMap.put(etab.getControlId(), etab);
                            for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                                if (etabsheet.getControlType() == "frame") {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
                                        m_objMap.put(etabFrame.getControlId(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_"), etabFrame);
                                        String parentClass = etabFrame.getM_strDataClassName().split("\\.")[0];
                                        ((EFrameControl) etabsheet).getM_arrQueueVar().put(parentClass, 1);
                                        m_objUnloadedVariables.add(parentClass);
                                        if(!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
                                            m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(), etabFrame);
                                        if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                            addListViewControlsToMap(etabFrame, m_objMap);
                                        }
                                    }
                                } else {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_"), etabsheet);
                                    String parentClass = etabsheet.getM_strDataClassName().split("\\.")[0];
                                    ((ETabSheetControl) etab).getM_arrQueueVar().put(parentClass, 1);
                                    m_objUnloadedVariables.add(parentClass);
                                    if(!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
                                        m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                        addListViewControlsToMap(etabsheet, m_objMap);
                                    }
                                }
                            }
                        }

                    } else {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_strDataClassName(), efield);
                        m_objMap.put(efield.getM_strDataClassName().replace(".","_"), efield);
                        String parentClass = efield.getM_strDataClassName().split("\\.")[0];
                        ((EHeaderFrameControl) eframe).getM_arrQueueVar().put(parentClass, 1);
                        m_objUnloadedVariables.add(parentClass);
                        if(!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
                            m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                            addListViewControlsToMap(efield, m_objMap);
                        }

                    }
                }

            }else {
                m_objMap.put(eframe.getControlId(), eframe);
                for (IControl efield : ((EFrameControl) eframe).getM_arrEControls()) {
                    if (efield.getControlType() == "tab") {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                            for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                                // As in the other walk, a tab sheet is registered only when it has
                                // children.
                                m_objMap.put(etab.getControlId(), etab);
                                if (etabsheet.getControlType() == "frame") {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
                                        m_objMap.put(etabFrame.getControlId(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);
                                        m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_"), etabFrame);
                                        String parentClass = etabFrame.getM_strDataClassName().split("\\.")[0];
                                        ((EFrameControl) etabsheet).getM_arrQueueVar().put(parentClass, 1);
                                        m_objUnloadedVariables.add(parentClass);
                                        if(!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
                                            m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(), etabFrame);
                                        if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                            addListViewControlsToMap(etabFrame, m_objMap);
                                        }
                                    }
                                } else {
                                    m_objMap.put(etabsheet.getControlId(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
                                    m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_"), etabsheet);
                                    String parentClass = etabsheet.getM_strDataClassName().split("\\.")[0];
                                    ((ETabSheetControl) etab).getM_arrQueueVar().put(parentClass, 1);
                                    m_objUnloadedVariables.add(parentClass);
                                    if(!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
                                        m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                    if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                        addListViewControlsToMap(etabsheet, m_objMap);
                                    }

                                }
                            }
                        }
                    } else {
                        m_objMap.put(efield.getControlId(), efield);
                        m_objMap.put(efield.getM_strDataClassName(), efield);
                        m_objMap.put(efield.getM_strDataClassName().replace(".","_"), efield);
                        String parentClass = efield.getM_strDataClassName().split("\\.")[0];
                        ((EFrameControl) eframe).getM_arrQueueVar().put(parentClass, 1);
                        m_objUnloadedVariables.add(parentClass);
                        if(!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
                            m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                        if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                            addListViewControlsToMap(efield, m_objMap);
                        }
                    }
                }

            }

        }
        // name is looked up exactly, with no case folding. For a field bound to "a.b.c", "a_b_c"
        // matches but "A_B_C" does not, because the upper-case key is only added for list-view
        // columns.
        return m_objMap.get(name);
    }
    /**
     * Registers the controls inside a list view's column frames. The lookup keys are the same as
     * for ordinary fields, plus an upper-case underscore key. Parent classes are not recorded
     * here, so column fields do not change any queue map or m_objUnloadedVariables. The control
     * must be both an EControl and an ETableControl.
     */
    public void addListViewControlsToMap(IControl control,HashMap m_objMap) {
        String tableControlId= control.getControlId();
        // The order matters: a non-empty data class name replaces a non-empty custom id, which
        // replaces the control id.
        if(!"".equals(control.getM_objControlStyle().getM_strCustomControlId())) {
            tableControlId = control.getM_objControlStyle().getM_strCustomControlId();
        }
        if(!"".equals(((EControl)control).getM_strDataClassName())) {
            tableControlId=((EControl)control).getM_strDataClassName();
        }
        // Each column layout entry must be an EFrameControl, because of the cast below.
        for (IControl eframe : ((ETableControl)control).getM_arrColumFrameLayoutList()) {
            m_objMap.put(eframe.getControlId(), eframe);
            m_objMap.put(eframe.getM_objControlStyle().getM_strCustomControlId(), eframe);
            for (IControl efield : ((EFrameControl) eframe).getM_arrEControls()) {
                if (efield.getControlType() == "tab") {
                    m_objMap.put(efield.getControlId(), efield);
                    m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                    for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
                        m_objMap.put(etab.getControlId(), etab);
                        for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
                            if (etabsheet.getControlType() == "frame") {
                                m_objMap.put(etabsheet.getControlId(), etabsheet);
                                m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
                                    m_objMap.put(etabFrame.getControlId(), etabFrame);
                                    m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);
                                    m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_"), etabFrame);
                                    // The upper-case form lets column fields be found with a
                                    // folded key: "a.b.c" adds "A_B_C". Two classes that differ
                                    // only in case share this key, and the one visited last keeps
                                    // it.
                                    m_objMap.put(etabFrame.getM_strDataClassName().replace(".","_").toUpperCase(), etabFrame);
                                    if(!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
                                        m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(), etabFrame);
                                    if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                        // A list view nested in a column recurses again. The depth
                                        // is bounded only by how deeply list views are nested, so
                                        // a list view that contains itself would never return.
                                        addListViewControlsToMap(etabFrame, m_objMap);
                                    }

                                }
                            } else {
                                m_objMap.put(etabsheet.getControlId(), etabsheet);
                                m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
                                m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_"), etabsheet);
                                m_objMap.put(etabsheet.getM_strDataClassName().replace(".","_").toUpperCase(), etabsheet);
                                if(!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
                                    m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(), etabsheet);
                                if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                                    addListViewControlsToMap(etabsheet, m_objMap);
                                }
                            }
                        }
                    }

                } else {
                    // Column fields outside tabs get the same four class-name keys as fields
                    // inside tabs.
                    m_objMap.put(efield.getControlId(), efield);
                    m_objMap.put(efield.getM_strDataClassName(), efield);
                    m_objMap.put(efield.getM_strDataClassName().replace(".","_"), efield);
                    m_objMap.put(efield.getM_strDataClassName().replace(".","_").toUpperCase(), efield);
                    if(!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
                        m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
                    if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")) {
                        addListViewControlsToMap(efield, m_objMap);
                    }

                }
            }

        }
    }

}
