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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * This is a session-scoped bean, so each user session keeps its own form definition and selection
 * indices between requests.
 */
@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags {

    /**
     * Positions arrive as strings and are parsed on every use. An empty string makes parseInt
     * throw NumberFormatException.
     */
    private String m_strFrameIndex = "";
    private String m_strElementIndex = "";

    private FormDef m_objFormDef;

    /**
     * This holds the frame's element count as a string after a removal.
     */
    private String m_strElementCount;

    private String m_strSheetId;
    private String m_strSheetElementId;

    /**
     * This is the index of a control inside a frame on a tab sheet, used only by the sheet-frame
     * removal.
     */
    String m_strSheetElementFrameId = "";

    /**
     * This holds the JSON describing the current group's members, or an empty string when no group
     * is being shown.
     */
    private String m_currentGroupJSON = "";
    private String m_strCurrentGroupId = "";

    /**
     * This removes one control from a frame that sits on a tab sheet inside a top-level frame. Its
     * position is given by the frame, element, sheet, sheet element and sheet-frame index fields.
     */
    public void ReconfigureAndDeleteElementFromSheetFrame() {
        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
        try {
            IControl eFrame;

            // The frame is cast to the header-frame or plain-frame type according to its control
            // type. The comparison ignores case.
            if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe")) {
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            }

            // The selected element must be a tab, and the sheet and sheet element must be a frame.
            // Otherwise the casts throw ClassCastException, which is not caught here.
            ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
            ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
            EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.valueOf(m_strSheetElementId));

            // The nested control's list-view mapping is cleared, and its data class is recorded
            // before the control is taken out of its frame.
            clearAdvancedListviewMapping((IControl) frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)));
            setM_strOldCaptionValue(((IControl) frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId))).getM_strDataClassName());

            String elementgroupId;
            LinkedHashMap<String, String> hmgroupInfo;
            elementgroupId = ((IControl) frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId))).getM_strGroupId();
            // The group id is looked up in the form's group map. A control must belong to a group
            // registered there for the size check below to be reached.
            hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(elementgroupId);
            // The group map holds control id to column span. With two or fewer entries, removing
            // this control leaves at most one member, so the group is dissolved. Each remaining
            // member loses its group id and first/last flags, and the group entry is dropped from
            // the form's group map.
            if (hmgroupInfo.size() <= 2) {
                // The group would keep a single control, so it is dissolved
                hmgroupInfo.remove(((IControl) frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId))).getControlId());
                Iterator it1 = hmgroupInfo.entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry pair1 = (Map.Entry) it1.next();

                    JSONObject obj = new JSONObject();
                    obj.put("controlname", pair1.getKey().toString());
                    for (int i = 0; i < frameControl.getM_arrEControls().size(); i++) {
                        if (pair1.getKey().toString().equals(((IControl) frameControl.getM_arrEControls().get(i)).getControlId())) {
                            ((EControl) frameControl.getM_arrEControls().get(i)).setM_strGroupId("");
                            ((EControl) frameControl.getM_arrEControls().get(i)).setbGroupFirstCtrl(false);
                            ((EControl) frameControl.getM_arrEControls().get(i)).setbGroupLastCtrl(false);
                            break;
                        }
                    }
                }
                m_objFormDef.getObjGroupInfoMap().remove(elementgroupId);
                // There is no group left to describe, so the cached group JSON is cleared.
                m_currentGroupJSON = "";
            }
            else
            {
                JSONArray jsonArr = new JSONArray();
                boolean isFirstControl = false;
                boolean isLastControl = false;
                // Only one of the first/last flags is acted on. If a control has both flags set,
                // only the first flag is transferred.
                if (((IControl) frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId))).isbGroupFirstCtrl()) {
                    isFirstControl = true;
                } else if (((IControl) frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId))).isbGroupLastCtrl()) {
                    isLastControl = true;
                }
                // The neighbour takes over the removed control's first or last flag. This relies
                // on the members of a group sitting next to each other in the frame's control
                // list.
                if (isFirstControl) {
                    ((EControl) frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId) + 1)).setbGroupFirstCtrl(true);
                } else if (isLastControl) {
                    ((EControl) frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId) - 1)).setbGroupLastCtrl(true);
                }
                hmgroupInfo.remove(((IControl) frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId))).getControlId());
                // Rebuild the JSON describing the remaining group members
                Iterator it1 = hmgroupInfo.entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry pair1 = (Map.Entry) it1.next();

                    JSONObject obj = new JSONObject();
                    obj.put("controlname", pair1.getKey().toString());
                    for (int i = 0; i < frameControl.getM_arrEControls().size(); i++) {
                        if (pair1.getKey().toString().equals(((IControl) frameControl.getM_arrEControls().get(i)).getControlId())) {
                            String controllabel = ((IControl) frameControl.getM_arrEControls().get(i)).getM_strControlLabel();
                            if ("".equals(controllabel)) {
                                controllabel = pair1.getKey().toString();
                            }
                            obj.put("displayname", controllabel);
                            break;
                        }
                    }
                    obj.put("value", pair1.getValue().toString());
                    jsonArr.add(obj);
                }
                // Each array entry has controlname, displayname and value, where value is the
                // column span. Displayname falls back to the control id when the label is empty.
                // It is omitted when no control in this frame has that id.
                m_currentGroupJSON = jsonArr.toJSONString();
                // The group id is remembered alongside the JSON, so later code can tell which
                // group the JSON describes.
                m_strCurrentGroupId = elementgroupId;
            }
            // Removal by position comes last because every earlier step locates the target and its
            // neighbours by this index, and removing first would shift the list. The parsed value
            // is a primitive int, so this is List.remove(int), which removes by position rather
            // than by matching an object.
            frameControl.getM_arrEControls().remove(Integer.parseInt(m_strSheetElementFrameId));

        } catch (NumberFormatException ex) {
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..." + ex.getMessage(), ex);
        }

    }

    /**
     * This removes the element at m_strElementIndex from the selected top-level frame. The
     * element's group is updated first, and the frame's element count is refreshed afterwards.
     */
    public void AutoConfigureAndDeleteformelement() {
        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
        try {
            IControl eFrame;
            String elementgroupId;

            LinkedHashMap<String, String> hmgroupInfo;
            String colValue;
            if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe")) {
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            }
            // Deleting a tab deletes everything inside it. Every control on each sheet, including
            // controls one level down inside sheet frames, has its list-view mapping cleared and
            // its data class recorded before the tab is removed.
            if (((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).getControlType().equalsIgnoreCase("tab")) {
                ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
                for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++) {
                    ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
                    for (int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++) {
                        if (((IControl) eSheet.getM_arrEControls().get(sheet)).getControlType().equalsIgnoreCase("frame")) {

                            EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);
                            for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {

                                clearAdvancedListviewMapping((IControl) tabFrameControl.getM_arrEControls().get(frame));
                                setM_strOldCaptionValue(((IControl) tabFrameControl.getM_arrEControls().get(frame)).getM_strDataClassName());
                            }

                        } else {
                            clearAdvancedListviewMapping((IControl) eSheet.getM_arrEControls().get(sheet));
                            setM_strOldCaptionValue(((IControl) eSheet.getM_arrEControls().get(sheet)).getM_strDataClassName());
                        }

                    }

                }
            } else {
                clearAdvancedListviewMapping((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)));
                setM_strOldCaptionValue(((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).getM_strDataClassName());
            }
            elementgroupId = ((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).getM_strGroupId();
            hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(elementgroupId);
            if (hmgroupInfo.size() <= 2) {

                hmgroupInfo.remove(((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).getControlId());
                Iterator it1 = hmgroupInfo.entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry pair1 = (Map.Entry) it1.next();

                    JSONObject obj = new JSONObject();
                    obj.put("controlname", pair1.getKey().toString());
                    for (int i = 0; i < eFrame.getM_arrEControls().size(); i++) {
                        if (pair1.getKey().toString().equals(((IControl) eFrame.getM_arrEControls().get(i)).getControlId())) {
                            ((EControl) eFrame.getM_arrEControls().get(i)).setM_strGroupId("");
                            ((EControl) eFrame.getM_arrEControls().get(i)).setbGroupFirstCtrl(false);
                            ((EControl) eFrame.getM_arrEControls().get(i)).setbGroupLastCtrl(false);
                            break;
                        }
                    }
                }
                m_objFormDef.getObjGroupInfoMap().remove(elementgroupId);
                m_currentGroupJSON = "";
            }
            else
            {
                boolean isFirstControl = false;
                boolean isLastControl = false;
                if (((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).isbGroupFirstCtrl()) {
                    isFirstControl = true;
                } else if (((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).isbGroupLastCtrl()) {
                    isLastControl = true;
                } 
                // The removed control's column span is added to its neighbour
                colValue = hmgroupInfo.get(((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).getControlId());
                if (isFirstControl) {
                    ((EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex) + 1)).setbGroupFirstCtrl(true);
                    // A removed first control passes its span to the next control. For example,
                    // spans "3" and "2" become "5" on the next control.
                    hmgroupInfo.put(((EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex) + 1)).getControlId(), Integer.toString(Integer.parseInt(colValue) + Integer.parseInt(hmgroupInfo.get(((EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex) + 1)).getControlId()))));
                } else if (isLastControl) {
                    ((EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex) - 1)).setbGroupLastCtrl(true);
                    // A removed last control passes its span to the previous control, which also
                    // becomes the new last member.
                    hmgroupInfo.put(((EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex) - 1)).getControlId(), Integer.toString(Integer.parseInt(colValue) + Integer.parseInt(hmgroupInfo.get(((EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex) - 1)).getControlId()))));
                } else {
                    // A control in the middle of the group gives its span to the previous control,
                    // and no first/last flag changes.
                    hmgroupInfo.put(((EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex) - 1)).getControlId(), Integer.toString(Integer.parseInt(colValue) + Integer.parseInt(hmgroupInfo.get(((EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex) - 1)).getControlId()))));
                }
                // The removed control's own entry is dropped only after its span has been read and
                // merged.
                hmgroupInfo.remove(((IControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex))).getControlId());
                
                // In this path the JSON is cleared but the group id is kept, unlike the
                // sheet-frame variant, which rebuilds the JSON.
                m_currentGroupJSON = "";
                
                m_strCurrentGroupId = elementgroupId;
                
            }
            // Removal comes last because the neighbour updates above use index ± 1 relative to the
            // removed control. Parsing to a primitive int makes this remove by position.
            eFrame.getM_arrEControls().remove(Integer.parseInt(m_strElementIndex));

            // The element count is refreshed after removal so it matches the frame's new size.
            m_strElementCount = String.valueOf(eFrame.getM_arrEControls().size());
        } catch (NumberFormatException ex) {
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:removeElement()..." + ex.getMessage(), ex);
        }

    }
    
    /**
     * This removes one element directly on a tab sheet. If the element is a frame, each control
     * inside it has its list-view mapping cleared first.
     */
    public void AutoConfigureAndDeleteElementFromSheet() {
        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
        try {
            IControl eFrame;
          
            if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe")) {
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            }
               
            ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
            ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
                        
                    
                    // Only one level of nesting is walked here. The frame's own controls are
                    // cleared, but the frame control itself is not passed to the clearing call.
                    if (((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getControlType().equalsIgnoreCase("frame")) {

                         EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
                            for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {

                                clearAdvancedListviewMapping((IControl) tabFrameControl.getM_arrEControls().get(frame));
                                setM_strOldCaptionValue(((IControl) tabFrameControl.getM_arrEControls().get(frame)).getM_strDataClassName());
                            }

                    } else {
                            clearAdvancedListviewMapping((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)));
                            setM_strOldCaptionValue(((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getM_strDataClassName());
                    }
                                  
            String elementgroupId;
            LinkedHashMap<String, String> hmgroupInfo;
            elementgroupId = ((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getM_strGroupId();
            hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(elementgroupId);
            // This dissolves the group the same way as in the other removals, but scanning the
            // sheet's control list.
            if (hmgroupInfo.size() <= 2) {

                hmgroupInfo.remove(((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getControlId());
                Iterator it1 = hmgroupInfo.entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry pair1 = (Map.Entry) it1.next();

                    JSONObject obj = new JSONObject();
                    obj.put("controlname", pair1.getKey().toString());
                    for (int i = 0; i < tabSheetControl.getM_arrEControls().size(); i++) {
                        if (pair1.getKey().toString().equals(((IControl) tabSheetControl.getM_arrEControls().get(i)).getControlId())) {
                            ((EControl) tabSheetControl.getM_arrEControls().get(i)).setM_strGroupId("");
                            ((EControl) tabSheetControl.getM_arrEControls().get(i)).setbGroupFirstCtrl(false); 
                            ((EControl) tabSheetControl.getM_arrEControls().get(i)).setbGroupLastCtrl(false); 
                            break;
                        }
                    }
                }
                m_objFormDef.getObjGroupInfoMap().remove(elementgroupId);
                  m_currentGroupJSON = "";
            }
            else
            {
                boolean isFirstControl = false;
                boolean isLastControl = false;
                if (((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).isbGroupFirstCtrl()) {
                    isFirstControl = true;
                } else if (((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).isbGroupLastCtrl()) {
                    isLastControl = true;
                }
                String colValue;
                colValue = hmgroupInfo.get(((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getControlId());
                if (isFirstControl) {
                    ((EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId) + 1)).setbGroupFirstCtrl(true); 
                    // Same merge as for a form element: for example, the removed first control's
                    // "4" plus the next control's "2" are stored as "6" on the next control.
                    hmgroupInfo.put(((EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId) + 1)).getControlId(), Integer.toString(Integer.parseInt(colValue) + Integer.parseInt(hmgroupInfo.get(((EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId) + 1)).getControlId()))));
                } else if (isLastControl) {
                    ((EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId) - 1)).setbGroupLastCtrl(true); 
                    // The previous control becomes the last member and absorbs the removed
                    // control's span.
                    hmgroupInfo.put(((EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId) - 1)).getControlId(), Integer.toString(Integer.parseInt(colValue) + Integer.parseInt(hmgroupInfo.get(((EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId) - 1)).getControlId()))));
                } else {
                    // A middle member's span goes to the previous control.
                    hmgroupInfo.put(((EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId) - 1)).getControlId(), Integer.toString(Integer.parseInt(colValue) + Integer.parseInt(hmgroupInfo.get(((EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId) - 1)).getControlId()))));
                }
                hmgroupInfo.remove(((IControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId))).getControlId());
                m_currentGroupJSON = "";
                m_strCurrentGroupId = elementgroupId;
            }
             // Removal comes last so that the index ± 1 neighbour lookups above still see the
             // original order. The int argument makes this remove by position.
             tabSheetControl.getM_arrEControls().remove(Integer.parseInt(m_strSheetElementId));
                 
            
        } catch (NumberFormatException ex) {
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..." + ex.getMessage(), ex);
        }

    }

}
