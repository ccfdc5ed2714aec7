package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.customcontrol.customStyle;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.WDVariableInfo;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.MDMApi;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.StringUtils;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags
{
	

    private String m_strFormName = "New Form";
    private String m_strAppId = "";
    private String m_strFrameIndex = "";
    private String m_strElementIndex = "";
    
    private String m_strElementType = "";
    private FormDef m_objFormDef;
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    private String m_strFormType = "";
    private String m_strElementCount;
    private String m_strOperation;

    private String m_strComboType = "";
    private String m_strAction = "";
    private IControl m_objAdvancedListViewColumnFrameLayoutObject = null;
    private String m_strControlName = "";
   

    /**
     * Narrows the variable JSON to the branch named by a dotted mapped field, so it can be shown
     * as the advanced list view's variables. The full JSON is kept as the "old" JSON before it is
     * overwritten, so it can be restored. Every exception is swallowed, so a failed parse leaves
     * the fields as they were at the point of failure.
     */
    public void parseVariableListForAdvancedListview(String m_strListviewMappedField) throws ParseException {

        try {
            String Json = this.getM_strObjJson();
            JSONParser parser = new JSONParser();
            JSONArray listviewMappedFieldChildArray = new JSONArray();
            JSONArray objJsonArray = (JSONArray) parser.parse(Json);
            String[] valueArray = m_strListviewMappedField.split("\\.");
            // A name with no dot is matched only at the top level, and every top-level entry with
            // that name is kept.
            if (valueArray.length > 1) 
            {
                listviewMappedFieldChildArray = parseJsonForAdvancedListview(objJsonArray, valueArray, valueArray.length);
            } else {
                for (int jsnobj = 0; jsnobj < objJsonArray.size(); jsnobj++) {
                    JSONObject jsonObject = (JSONObject) parser.parse(objJsonArray.get(jsnobj).toString());
                    if (jsonObject.get("name").equals(valueArray[0])) {
                        jsonObject.put("Unbounded", "N");
                        listviewMappedFieldChildArray.add(jsonObject);
                    }
                }
            }

        	this.setM_strAdvancedListviewOldVariableJSON(this.getM_strObjJson());
            this.setM_strObjJson(listviewMappedFieldChildArray.toString());
            valueArray = m_strListviewMappedField.split("\\.");
            // tempVarList is built here but not stored by this method.
            List<WDVariableInfo> tempVarList = new ArrayList();
            ArrayList<WDVariableInfo> varlist = this.getM_variableList();
            if (valueArray.length <= 1) {
                for (int valueobj = 0; valueobj < varlist.size(); valueobj++) {
                    if (varlist.get(valueobj).getM_strName().equalsIgnoreCase(valueArray[0])) {
                        tempVarList.add(varlist.get(valueobj));
                        break;
                    }
                }
            } else {
                tempVarList = parseVariableListForAdvancedListView(varlist, valueArray, valueArray.length);
            }
            // Only the untouched full list is saved as the "old" variable list, and the current
            // variable list itself is not replaced.
            this.setM_AdvancedListviewOldVariableList(this.getM_variableList());
        } catch (Exception ex) {

        }

    }

    /**
     * Walks the same dotted path through the WDVariableInfo tree. Unlike the JSON walk, it returns
     * the children of the matched node, not the node itself. For "a.b", it returns the children of
     * b. If an intermediate node has null children, that null is returned, and the caller can
     * receive null. Names are compared ignoring case here, while the JSON walk compares exactly.
     */
    public List<WDVariableInfo> parseVariableListForAdvancedListView(List<WDVariableInfo> varlist, String[] valueArray, int length) {
        for (int valueobj = 0; valueobj < varlist.size(); valueobj++) {
            if (varlist.get(valueobj).getM_strName().equalsIgnoreCase(valueArray[valueArray.length - length])) {
                if (length > 1) {
                    if (varlist.get(valueobj).getM_lsChildren() != null) {
                        return parseVariableListForAdvancedListView(varlist.get(valueobj).getM_lsChildren(), valueArray, length - 1);
                    } else {
                        return varlist.get(valueobj).getM_lsChildren();
                    }
                } else {
                    return varlist.get(valueobj).getM_lsChildren();
                }
            }
        }
        return new ArrayList<WDVariableInfo>();
    }

    /**
     * Recursive walk down a dotted path such as "a.b.c", where length counts the segments still to
     * match. valueArray[valueArray.length - length] picks the current segment: with 3 segments,
     * length 3 gives index 0 and length 1 gives index 2. Each level returns a one-element array
     * that holds only the matched object, so the result is a single branch from the top name down
     * to the leaf. The leaf is marked "Unbounded" = "N". If a segment has no match, or parsing
     * fails, an empty array is returned.
     */
    public JSONArray parseJsonForAdvancedListview(JSONArray objJsonArray, String[] valueArray, int length) {
        try {
            JSONParser parser = new JSONParser();
            for (int jsnobj = 0; jsnobj < objJsonArray.size(); jsnobj++) {
                JSONObject jsonObject = (JSONObject) parser.parse(objJsonArray.get(jsnobj).toString());
                if (jsonObject.get("name").equals(valueArray[valueArray.length - length])) {
                    if (length > 1) {
                        // Reparsing the "children" value from its string form gives a fresh array,
                        // so the trimmed children written back below replace the full child list
                        // only in this parsed copy.
                        JSONArray childArray = (JSONArray) parser.parse(jsonObject.get("children").toString());
                        JSONArray childrenArray = parseJsonForAdvancedListview(childArray, valueArray, length - 1);
                        jsonObject.put("children", childrenArray);
                        JSONArray returnedchildArray = new JSONArray();
                        returnedchildArray.add(jsonObject);
                        return returnedchildArray;
                    } else {
                        JSONArray childArray = new JSONArray();
                        jsonObject.put("Unbounded", "N");
                        childArray.add(jsonObject);
                        return childArray;
                    }
                }
            }
        } catch (Exception e) {

        }
        return new JSONArray();
    }

    public String addNewFrame() {
        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
        IControl newframe;
        if ("FF".equals(m_strFormType)) {
            newframe = EControlUtility.getNewEControl("frame", m_objFormDef.getControlIdCounterMap(), "", "FF", m_strFormName);
        } else {
            newframe = EControlUtility.getNewEControl("frame", m_objFormDef.getControlIdCounterMap(), "", "", "");
        }
        ((EControl) newframe).setM_strControlLabel(newframe.getM_strControlLabel() + (m_objFormDef.getControlIdCounterMap().get("frame") - 1));
        if (m_strAction != null && m_strAction.equalsIgnoreCase("4")) {
            ((EFrameControl) newframe).setIsSubFormFrame(true);
        } else {
            ((EFrameControl) newframe).setIsSubFormFrame(false);
        }
        // Action "5" makes a column frame inside an advanced list view. Its id is prefixed with
        // the parent control's id, and its label then follows that id.
        // m_objAdvancedListViewColumnFrameLayoutObject must already be set, or the cast and getter
        // fail.
        if(m_strAction != null && "5".equals(m_strAction))
        {
            ((EFrameControl) newframe).setIsAdvancedListViewColumFrameLayout(true);
            ((EFrameControl) newframe).setM_strControlId(((EControl)m_objAdvancedListViewColumnFrameLayoutObject).getM_strControlId()+"_"+((EControl)newframe).getM_strControlId());
            ((EFrameControl) newframe).setM_strControlLabel(((EFrameControl) newframe).getM_strControlId());
        }
        // Inserts the new frame just after the selected frame. An index at the end of the list
        // throws IndexOutOfBoundsException, which is not caught here.
        if (!StringUtils.isEmpty(m_strFrameIndex)) {
            rootcontrol.getM_arrFrameControls().add(Integer.parseInt(m_strFrameIndex) + 1, newframe);
        } else {
            rootcontrol.getM_arrFrameControls().add(newframe);
        }
        m_strElementCount = "0";
        m_strOperation = "";
        // m_strFrameIndex points at the last frame only while renderSection runs, and is then
        // cleared. When the frame was inserted mid-list, this index is the last frame, not the new
        // one.
        m_strFrameIndex = String.valueOf(rootcontrol.getM_arrFrameControls().size() - 1);
        renderSection();
        m_strFrameIndex = "";
        return "";
    }

    public String addNewHeaderFrame() {

        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
        IControl newframe;
        if ("FF".equals(m_strFormType)) {
            newframe = EControlUtility.getNewEControl("headerframe", m_objFormDef.getControlIdCounterMap(), "", "FF", m_strFormName);
        } else {
            newframe = EControlUtility.getNewEControl("headerframe", m_objFormDef.getControlIdCounterMap(), "", "", "");
        }
        // Both branches insert at position 0, so a header frame always becomes the first frame
        // whatever index is selected.
        if (StringUtils.isEmpty(m_strFrameIndex)) {
            rootcontrol.getM_arrFrameControls().add(0, newframe);
        } else {
            rootcontrol.getM_arrFrameControls().add(0, newframe);
        }
        m_strElementCount = "0";
        m_strOperation = "";
        // Adding a header frame sets the form style's hide-header flag. removeFrame sets it back
        // to false when a header frame is deleted.
        getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().setM_bHideHeader(true);
        ((EHeaderFrameControl) newframe).setIsHeaderSection(true);
        return "";
    }

    /**
     * Before the frame is deleted, each contained control is passed to
     * clearAdvancedListviewMapping and setM_strOldCaptionValue. The walk reaches frames nested one
     * level inside tab sheets, but no deeper. Only NumberFormatException from a bad index is
     * caught and logged.
     */
    public void removeFrame() {

        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();

        try {
            //remove code for header frame
            IControl eFrame;
            if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe")) {
                m_bError = false;
                m_strErrorMsg = "";
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
                getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().setM_bHideHeader(false);
            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            }

            for (int Oframe = 0; Oframe < eFrame.getM_arrEControls().size(); Oframe++) {
                if (((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("tab")) {
                    ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(Oframe);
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
                    clearAdvancedListviewMapping((IControl) eFrame.getM_arrEControls().get(Oframe));
                    setM_strOldCaptionValue(((IControl) eFrame.getM_arrEControls().get(Oframe)).getM_strDataClassName());
                }
            }
            // The control set entry is deleted while the frame is still in the list, because its
            // id is read from the list first.
            deleteControlFromControlSet(m_objFormDef, ((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlId());
            rootcontrol.getM_arrFrameControls().remove(Integer.parseInt(m_strFrameIndex));

        } catch (NumberFormatException ex) {
            NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:removeFrame()..." + ex.getMessage(), ex);
        }
    }

    /**
     * Creates a control in the selected frame. In an application context, a "doclist" control
     * needs at least one selected MDM table. Without one, an error message is set and nothing is
     * added. A listbox comes from m_strComboType, which is then reset, so the next element is not
     * a listbox again.
     */
    public void addNewElement() 
    {
        this.setM_strDocMDMError("");
        boolean docMDMError = false;
        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
        try {
            IControl eFrame;
            if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))).getControlType().equalsIgnoreCase("headerframe")) {
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            }

            IControl econtrol = null;
            if (m_strComboType.equalsIgnoreCase("listbox")) {
                if ("FF".equals(m_strFormType)) 
                {
                    econtrol = EControlUtility.getNewEControl("listbox", m_objFormDef.getControlIdCounterMap(), "", "FF", m_strFormName);
                } 
                else 
                {
                    econtrol = EControlUtility.getNewEControl("listbox", m_objFormDef.getControlIdCounterMap(), "", "", "");
                }
                econtrol.getM_objControlStyle().setCombotype("listbox");
                m_strComboType = "";
            } 
            else 
            {
            	if(!this.getM_strApplicationName().isEmpty()){
            		// This check matches "doclist" ignoring case, but the later block matches
            		// "Doclist" exactly.
            		if(m_strControlName.equalsIgnoreCase("doclist") && (m_objFormDef.getM_objMDMData().getSelectedTables().isEmpty()))
            		{ 
            			this.setM_strDocMDMError(IFormUtility.getErrorMessage("PARENT_TABLE_MAPPING"));  
                		docMDMError = true;   
            		}    
            		else
            		{
            			docMDMError=false;
            			if ("FF".equals(m_strFormType)) {
            				econtrol = EControlUtility.getNewEControl(m_strElementType, m_objFormDef.getControlIdCounterMap(), m_strControlName, "FF", m_strFormName);
            			} else {
            				econtrol = EControlUtility.getNewEControl(m_strElementType, m_objFormDef.getControlIdCounterMap(), m_strControlName, "", "");
            			}
            		}
            	}
            	else
            	{
            		docMDMError=false;
            		if ("FF".equals(m_strFormType)) {
            			econtrol = EControlUtility.getNewEControl(m_strElementType, m_objFormDef.getControlIdCounterMap(), m_strControlName, "FF", m_strFormName);
            		} else {
            			econtrol = EControlUtility.getNewEControl(m_strElementType, m_objFormDef.getControlIdCounterMap(), m_strControlName, "", "");
            		}
            	}
            }
            // Copies name, title, icon and a clone of the style list from the matching custom
            // control template. Cloning keeps the new control's styles separate from the
            // template's.
            if (m_strElementType.equalsIgnoreCase("CustomControl") && !docMDMError) {
            	
                for (int i = 0; i < m_objFormDef.getCustomControlList().size(); i++) {
                    if (m_strControlName.equalsIgnoreCase(((ECustomControl) m_objFormDef.getCustomControlList().get(i)).getControlName())) {
                        ArrayList<customStyle> objCustomStyle = ((ECustomControl) m_objFormDef.getCustomControlList().get(i)).getStyleList();

                        if (((ECustomControl) m_objFormDef.getCustomControlList().get(i)).getControlName() != null) {
                            ((ECustomControl) econtrol).setControlName(((ECustomControl) m_objFormDef.getCustomControlList().get(i)).getControlName());
                        } else {
                            ((ECustomControl) econtrol).setControlName("");
                        }
                        if (((ECustomControl) m_objFormDef.getCustomControlList().get(i)).getControlName() != null) {
                            ((ECustomControl) econtrol).setM_strTitle(((ECustomControl) m_objFormDef.getCustomControlList().get(i)).getControlName());
                        } else {
                            ((ECustomControl) econtrol).setM_strTitle("");
                        }
                        if (((ECustomControl) m_objFormDef.getCustomControlList().get(i)).getControlIcon() != null) {
                            ((ECustomControl) econtrol).setControlIcon(((ECustomControl) m_objFormDef.getCustomControlList().get(i)).getControlIcon());
                        } else {
                            ((ECustomControl) econtrol).setControlIcon("");
                        }
                        ((ECustomControl) econtrol).setStyleList((ArrayList<customStyle>) getObjectClone(objCustomStyle));
                    }
                }
                // The empty-string test runs before the null test, so a null application name
                // would throw before the null test is reached.
                if(!this.getM_strApplicationName().equalsIgnoreCase("") && this.getM_strApplicationName()!= null )
                {
                	if(((ECustomControl) econtrol).getControlName().equals("Doclist"))
                	{
                		
                		try {
                			CommonUtility.populateDataObjectInterfaces(this.getIFormSession(), m_objFormDef.getM_objMDMData().getSelectedTables());
                        	// The doc table is always built for the first selected table only.
                        	DataObjectInterface tableObject = CommonUtility.getDataObject(m_objFormDef, m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName());
                        	
                        	String outputXML = MDMApi.createDocTableMDM(this.getIFormSession(), m_strAppId, tableObject);
                        	
            				IFormXMLParser xmlParser = new IFormXMLParser();
            				xmlParser.SetInputXML(outputXML);
            				// MainCode 0 means the table was created. Any other value is only
            				// logged. The variable list is refreshed in both cases.
            				if(Integer.parseInt(xmlParser.GetValueOf("MainCode")) == 0)
            					NGUtil.writeConsoleLog(this.getIFormSession().getM_strCabinetName(), "IFormDesigner", "Table created successfully");
            				else
            					NGUtil.writeConsoleLog(this.getIFormSession().getM_strCabinetName(), "IFormDesigner", "Table not created ---- " + xmlParser.GetValueOf("Description"));
            				saveTableList();
            			} catch (Exception ex) {
            				NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..." + ex.getMessage(), ex);
            			}
                		
                		// Binds the control to "<alias>.<alias>_DocListTable_<appId>". With alias
                		// "T1" and app id "7", that is "T1.T1_DocListTable_7".
                		if(!m_objFormDef.getM_objMDMData().getSelectedTables().isEmpty()){
                			((ECustomControl) econtrol).setM_strDataClassName(m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName().toString()+ "."+ m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName().toString()+"_DocListTable_" +this.m_strAppId );
                			
                		}
                		        
                		
                		// Each doc-related style property gets its own name as its selected value,
                		// so that property maps to the column of the same name.
                		for (int i = 0; i < ((ECustomControl) econtrol).getStyleList().size(); i++) {
                            
                            if (((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).getSelectedProperty().equalsIgnoreCase("DocType")) 
                            {
                            	((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).setSelectedPropertyValue("DocType");
                            } else if (((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).getSelectedProperty().equalsIgnoreCase("DocName")) 
                            {
                            	((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).setSelectedPropertyValue("DocName");
                            } else if (((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).getSelectedProperty().equalsIgnoreCase("DocSize")) 
                            {
                            	((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).setSelectedPropertyValue("DocSize");
                            } else if (((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).getSelectedProperty().equalsIgnoreCase("DocComment")) 
                            {
                            	((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).setSelectedPropertyValue("DocComment");
                            } else if (((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).getSelectedProperty().equalsIgnoreCase("DocIndex")) 
                            {
                            	((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).setSelectedPropertyValue("DocIndex");
                            } else if (((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).getSelectedProperty().equalsIgnoreCase("DocControlID")) 
                            {
                            	((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).setSelectedPropertyValue("DocControlID");
                            } else if (((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).getSelectedProperty().equalsIgnoreCase("NoOfPageInDoc")) 
                            {
                            	((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).setSelectedPropertyValue("NoOfPageInDoc");
                            } else if (((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).getSelectedProperty().equalsIgnoreCase("Latitude")) 
                            {
                            	((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).setSelectedPropertyValue("Latitude");
                            } else if (((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).getSelectedProperty().equalsIgnoreCase("Longitude")) 
                            {
                            	((customStyle) ((ECustomControl) econtrol).getStyleList().get(i)).setSelectedPropertyValue("Longitude");
                            }
                        }
                	}
                }  
            }
            if(!docMDMError)
            {
	          // Action "5" gives controls inside an advanced list view column the parent id as a
	          // prefix, the same as frames.
	          if(m_strAction != null && "5".equals(m_strAction))
	          {
	            ((EControl)econtrol).setM_strControlId(((EControl)m_objAdvancedListViewColumnFrameLayoutObject).getM_strControlId()+"_"+((EControl)econtrol).getM_strControlId());
	          }
              // A "ListView" label is kept. Any other label is replaced by the control id.
              if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("ListView")) {
                  ((EControl) econtrol).setM_strControlLabel("ListView");
              } else {
                  ((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
              }
            
           
            eFrame.getM_arrEControls().add(econtrol);
            m_strElementCount = String.valueOf(eFrame.getM_arrEControls().size());  
           
            // Adding a tab also adds its first sheet. It does this by pointing the element index
            // at the tab just appended and switching the element type to "sheet".
            if ("tab".equalsIgnoreCase(m_strElementType)) 
            {
                this.m_strElementIndex = String.valueOf(eFrame.getM_arrEControls().size() - 1);
                this.m_strElementType = "sheet";
                addTabSheetControl();
              }
            }
            
            renderSection();
        } catch (NumberFormatException ex) 
        {
           NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..." + ex.getMessage(), ex);
        }  
      
        // The error state is always cleared at the end, even after a logged failure.
        m_bError = false;
        m_strErrorMsg = "";
    }
    
    /**
     * Refreshes the variable list after a table is created. A failure is logged and does not stop
     * the caller.
     */
    public void saveTableList( )
    {
	try {
			populateVariableList();

	} catch (Exception ex) {
		NGUtil.writeErrorLog(this.getIFormSession().getM_strCabinetName(), "IFormDesigner", "issue while populating variableList..." + ex.getMessage(), ex);
	}
    
    }
}
