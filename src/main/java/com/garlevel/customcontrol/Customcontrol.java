/*
 * Backs a session-scoped JSF editor for the custom controls of a form held by the `iFormDesigner`
 * bean. `getInit` must run first: it calls `clearValue`, then either lists the form definition's
 * reusable custom controls (request carries the new-control parameter) or walks the root control
 * tree to the `ECustomControl` being edited and loads its style list, document list and data-class
 * members. The bean keeps that control in `m_objControl` and its working lists in `styleList` and
 * `docInfoList`. JSF setters and action methods edit these, often writing straight into
 * `m_objControl`'s own lists. `saveToFormDef` either appends a new control to the form definition
 * or pushes the lists back into the edited control, depending on `isNewRequest`.
 */
package com.garlevel.customcontrol;

import com.garlevel.iforms.EControlBase;
import com.garlevel.iforms.ESelectionModal;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.designer.ProcessFieldInfo;
import com.garlevel.iforms.util.Constant;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.StringUtils;
import com.rits.cloning.Cloner;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@ManagedBean
@SessionScoped
public class Customcontrol implements Serializable
{
    /**
     * Section, field, tab-sheet, sheet-element and tab-frame positions, kept as strings exactly as
     * read from the request in `getInit`; `Integer.parseInt` turns them into list indexes while
     * the target control is located.
     */
    private String							sectionIndex				= "";
    private String 							fieldIndex					= "";
    private String                          sheetIndex					= "";
    private String                          elementIndex				= "";
    private String							tabFrameIndex				= "";
    /**
     * Resolved in `getInit` through the `#{iFormDesigner}` expression; every path that reads or
     * writes the form definition goes through it, so those methods need `getInit` to have run in
     * the same session.
     */
    private IFormDesigner					m_objDesigner				= null;
    private List<SelectItem>				defaultIcons				= new ArrayList<SelectItem>();
    private List<SelectItem>				defaultProperties			= new ArrayList<SelectItem>();
    private ArrayList<SelectItem>			defaultPropertieValues		= new ArrayList<SelectItem>();
    private ArrayList<SelectItem>			defaultUnitValues			= new ArrayList<SelectItem>();
    private ArrayList<SelectItem>			defaultAlignValues			= new ArrayList<SelectItem>();
    private ArrayList<SelectItem>			defaultVisibleOnMobileValues= new ArrayList<SelectItem>();
    private ArrayList<SelectItem>			line_break					= new ArrayList<SelectItem>();
    private ArrayList<SelectItem>			mandatory					= new ArrayList<SelectItem>();
    /**
     * Starts as `null` and becomes an empty list in `clearValue`. `getInit` may then replace it
     * with either a deep copy of the edited control's list or that control's own list object.
     */
    private ArrayList<customStyle>			styleList					= null;
    private ArrayList<DocumentInfo> 		docInfoList					= new ArrayList<DocumentInfo>();
    private String							buttonValue					= "";
    private String							displayButton				= "";
    private String 							selectedProperty			= "";
    private boolean							m_bisError					= false;
    private String							m_errorMsg					= "";
    /**
     * Drives the standard property editor. `setSelectedProperty` sets `"0"` for the placeholder,
     * `"1"` for the numeric properties, `"2"` for the colour properties and `"3"` for dropdown
     * properties. `setSelectedPropertyValue` sets `"4"` or `"1"`.
     */
    private String							renderControl				= "0";
    private String							controlName					= "";
    private String 							controlIcon					= "";
    private String 							controlToLoad				= "";
    /**
     * Static, so one `Cloner` is shared by every session's bean; it is created on first use in
     * `getObjectClone`.
     */
    private static Cloner 					objCloner 					= null;
    /**
     * Rebuilt from the image folder on every call to its getter, so the assigned value never
     * outlives one read.
     */
    private	ArrayList<SelectItem>			m_arrIdentifierImages;
    private String 							selectedImages				= "";
    /**
     * Progresses `"0"` → `"1"` → `"2"`: `"1"` once a custom property name is entered, `"2"` once
     * its value is non-empty. It drops back when either is cleared.
     */
    private String							renderCustomInputControl	= "0";
    private String 							selectedPropertyValue		= "";
    /**
     * `"2"` makes `addProperty` take the custom name/value branch, as `addCustomProperty`
     * arranges. `"1"` or `"0"` selects the standard property branch.
     */
    private String               			propertyEnabler				= "0";
    private String 							unitValue					= "";
    private String 							alignValue					= "";
    private String 							visibleOnMobileValue		= "";
    private String 		    				customSelectedProperty		= "";
    private String 							documentNames				= "";
    private String 							customSelectedPropertyValue	= "";
    /**
     * Serves twice. In `getInit` the value `"-1"` flags a control name to skip. In `delete` it is
     * the position of the style entry to remove.
     */
    private String							index						= "";
    private String 							docIndex					= "";
    /**
     * Holds the request's new-control parameter, or `"0"` on the edit-existing path, or `"3"`
     * after `importControl`. `saveToFormDef` treats `"1"` as adding a new control, while
     * `addProperty` and `addDocumentInfo` save at once only on `"0"`.
     */
    private String 							isNewRequest				= "";
    /**
     * Set to `"1"` by `importControl`; `saveToFormDef` then replaces same-named controls instead
     * of only appending.
     */
    private String 							importedList    			= "";
    private String 							isDoclist					= "";
    /**
     * Row index and new value for `documentCL`, which updates one style entry by position.
     */
    private String 							indexToMap					= "";
    private String 							valueToMap					= "";
    /**
     * Row index, new value and property name for `documentInfoCL`, which updates one
     * `DocumentInfo` entry.
     */
    private String							docIndexToMap				= "";
    private String 							docValueToMap				= "";
    private String 							docPropertyToMap 			= "";
    /**
     * Supplies the font family, weight, style, size, alignment and border-size lists that
     * `setSelectedProperty` copies into the value dropdown.
     */
    private ESelectionModal 				m_Obj 						= new ESelectionModal();
    /**
     * Maps each member name of the Doclist's data class to its parsed type, length, precision and
     * unbounded flag; built in `getInit` from the designer's JSON.
     */
    HashMap<String, ProcessFieldInfo>   	hmapComplexMembers 			= null;
    /**
     * Member names from `hmapComplexMembers` behind a leading select placeholder, in the map's
     * iteration order.
     */
    private List <String>			 		lsComplexMembers;
    private ArrayList<IControl> 			customControlList 			= new ArrayList<IControl>();
    private ArrayList<SelectItem> 			customControlNames 			= new ArrayList<SelectItem>();
    /**
     * The control being edited. Many setters and actions cast it to `ECustomControl` and change
     * its style or document list directly, so they need `getInit`'s edit path to have set it.
     */
    private IControl						m_objControl 				= null;
    private ArrayList<SelectItem> 			lsAvailableOptions;
    /**
     * Holds one of the values `"1"`, `"2"` or `"3"` offered by `lsAvailableOptions`. It is
     * mirrored into the control's style entry by `setAvailableOptions`.
     */
    private String 							availableOptions 			= "1";
    private ArrayList<SelectItem> 			lsMandatoryOptions;
    /**
     * `"2"` matches the NO entry of `lsMandatoryOptions`. `getInit` sets `"1"` when any loaded
     * document is mandatory.
     */
    private String 							mandatoryOptions 			= "2";
    private String 							mandatoryMessage 			= "";

    public String getDocIndexToMap()
    {
        return docIndexToMap;
    }

    public void setDocIndexToMap(String docIndexToMap)
    {
        this.docIndexToMap = docIndexToMap;
    }

    public String getDocValueToMap()
    {
        return docValueToMap;
    }

    public void setDocValueToMap(String docValueToMap)
    {
        this.docValueToMap = docValueToMap;
    }

    public String getDocPropertyToMap()
    {
        return docPropertyToMap;
    }

    public void setDocPropertyToMap(String docPropertyToMap)
    {
        this.docPropertyToMap = docPropertyToMap;
    }

    public ArrayList<DocumentInfo> getDocInfoList()
    {
        return docInfoList;
    }

    public void setDocInfoList(ArrayList<DocumentInfo> docInfoList)
    {
        this.docInfoList = docInfoList;
    }

    public String getDocIndex()
    {
        return docIndex;
    }

    public void setDocIndex(String docIndex)
    {
        this.docIndex = docIndex;
    }

    public ArrayList<SelectItem> getDefaultVisibleOnMobileValues()
    {
        return defaultVisibleOnMobileValues;
    }

    public void setDefaultVisibleOnMobileValues(
            ArrayList<SelectItem> defaultVisibleOnMobileValues)
    {
        this.defaultVisibleOnMobileValues = defaultVisibleOnMobileValues;
    }

    public String getVisibleOnMobileValue()
    {
        return visibleOnMobileValue;
    }

    public void setVisibleOnMobileValue(String visibleOnMobileValue)
    {
        this.visibleOnMobileValue = visibleOnMobileValue;
    }

    public  ArrayList<SelectItem> getLsMandatoryOptions()
    {
        return lsMandatoryOptions;
    }

    public  void setLsMandatoryOptions(
            ArrayList<SelectItem> lsMandatoryOptions)
    {
        this.lsMandatoryOptions = lsMandatoryOptions;
    }

    public String getMandatoryOptions()
    {
        return mandatoryOptions;
    }

    public void setMandatoryOptions(String mandatoryOptions)
    {
        this.mandatoryOptions = mandatoryOptions;
    }

    public String getMandatoryMessage()
    {
        return mandatoryMessage;
    }

    /**
     * Besides storing the text, keeps exactly one mandatory-message style entry on the edited
     * control. It appends an entry when none exists and otherwise overwrites the value of every
     * entry with that exact name. `getInit` calls it while looping over the same list. The entry
     * is present then, so only values change and the loop's size stays fixed.
     */
    public void setMandatoryMessage(String mandatoryMessage)
    {
        this.mandatoryMessage = mandatoryMessage;
        if(checkMandatoryMessage(Constant.CONST_MandatoryMessage))
        {
            ((ECustomControl)m_objControl).getStyleList().add(new customStyle(Constant.CONST_MandatoryMessage, getMandatoryMessage()));
        }
        else
        {
            // Update path: the entry exists, so only values change and the list keeps its size.
            for(int i = 0;i<((ECustomControl)m_objControl).getStyleList().size();i++)
            {
                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equals(Constant.CONST_MandatoryMessage))
                {
                    ((ECustomControl)m_objControl).getStyleList().get(i).setSelectedPropertyValue(mandatoryMessage);
                }
            }
        }
    }

    public String getAvailableOptions()
    {
        return availableOptions;
    }

    /**
     * Works like `setMandatoryMessage` for the available-options entry. The first call appends a
     * style entry; later calls overwrite its value with the chosen option such as `"2"`.
     */
    public void setAvailableOptions(String availableOptions)
    {
        this.availableOptions = availableOptions; 
        if(checkAvailableOptions(Constant.CONST_AvailableOptions))
        {
            ((ECustomControl)m_objControl).getStyleList().add(new customStyle(Constant.CONST_AvailableOptions, getAvailableOptions()));
        }
        else
        {
            for(int i = 0;i<((ECustomControl)m_objControl).getStyleList().size();i++)
            {
                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equals(Constant.CONST_AvailableOptions))
                {
                    ((ECustomControl)m_objControl).getStyleList().get(i).setSelectedPropertyValue(availableOptions);
                }
            }
        }
    }

    public ArrayList<SelectItem> getLsAvailableOptions()
    {
        return lsAvailableOptions;
    }

    public void setLsAvailableOptions(ArrayList<SelectItem> lsAvailableOptions)
    {
        this.lsAvailableOptions = lsAvailableOptions;
    }

    /**
     * Resets the bean to its starting state before each `getInit`. It also drops `m_objDesigner`
     * and `m_objControl`, so edit methods have no target until `getInit` runs again.
     * `docInfoList`, `docIndex`, the three doc-mapping fields, `lsComplexMembers` and the option
     * lists keep their values until `getInit` reassigns them.
     */
    public void clearValue()
    {	
        sectionIndex 				= "";
        fieldIndex					= "";
        sheetIndex 					= "";
        elementIndex 				= "";
        tabFrameIndex 				= "";
        m_objDesigner 				= null;
        defaultIcons 				= new ArrayList<SelectItem>();
        defaultProperties 			= new ArrayList<SelectItem>();
        defaultPropertieValues 		= new ArrayList<SelectItem>();
        defaultUnitValues 			= new ArrayList<SelectItem>();
        defaultAlignValues	 		= new ArrayList<SelectItem>();
        defaultVisibleOnMobileValues= new ArrayList<SelectItem>();
        line_break 					= new ArrayList<SelectItem>();
        mandatory					= new ArrayList<SelectItem>();
        // Becomes an empty list, not `null`, so `getStyleList` callers get a usable list on the
        // new-control path.
        styleList					= new ArrayList<customStyle>();
        buttonValue					= "";
        displayButton				= "";
        selectedProperty			= "";
        m_bisError					= false;
        m_errorMsg					= "";
        renderControl				= "0";
        controlName					= "";
        controlIcon					= "";
        controlToLoad				= "";
        selectedImages				= "";
        renderCustomInputControl	= "0";
        selectedPropertyValue		= "";
        propertyEnabler				= "0";
        unitValue					= "";
        alignValue					= "";
        visibleOnMobileValue		= "";
        customSelectedProperty		= "";
        documentNames				= "";
        customSelectedPropertyValue	= "";
        index						= "";
        isNewRequest				= "";
        importedList				= "";
        isDoclist					= "";
        indexToMap					= "";
        valueToMap					= "";
        hmapComplexMembers 			= null;
        customControlList 			= new ArrayList<IControl>();
        customControlNames 			= new ArrayList<SelectItem>();
        // With the control cleared, the options and message go back to their defaults below:
        // option `"1"`, mandatory `"2"`, empty message.
        m_objControl 				= null;
        availableOptions 			= "1";
        mandatoryOptions 			= "2";
        mandatoryMessage 			= "";
    }

    /**
     * Named as a getter so a page can evaluate it as a property. All its work is done as a side
     * effect on the bean's fields and it returns an empty string. It loads localized labels, reads
     * the position parameters and picks the new-control or edit-existing path. It then refills
     * every dropdown list and the image icon list.
     */
    public String getInit()
    {
        // `getInit` reads the locale-specific general bundle to label dropdown entries and default
        // messages.
        ResourceBundle genRSB 			= null;
        ERootControl eroot 				= null;
        IControl control 				= null;		
        IControl section 				= null;
        IControl eFrame 				= null;
        boolean m_bDocMessagePresent 	= false;
        clearValue();
        // Without a faces context the JVM default locale is used; otherwise the view root's locale
        // picks the bundle.
        if ( FacesContext.getCurrentInstance() == null )
        {
            genRSB 	= ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN, Locale.getDefault());
        }
        else
        {
            genRSB 	= ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN,FacesContext.getCurrentInstance().getViewRoot().getLocale());
        }
        // Each position comes from a named request parameter. The sheet element index is read from
        // the `sheetElementIndex` parameter.
        sectionIndex 	= FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("sectionIndex");
        fieldIndex 		= FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("fieldIndex");
        sheetIndex 		= FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("sheetIndex");
        elementIndex 	= FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("sheetElementIndex");
        tabFrameIndex 	= FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("tabFrameIndex");
        FacesContext context 		= FacesContext.getCurrentInstance();
        if(context !=null){
            HttpServletRequest request = (HttpServletRequest)context.getExternalContext().getRequest();
            Application app = context.getApplication();
            // Looks up the designer bean by EL name, typed as `IFormDesigner`. If it is absent,
            // only the common dropdowns further down are filled.
            m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
            if(m_objDesigner != null){
                // The mere presence of the new-control parameter selects the path that lists
                // reusable controls, whatever its value is.
                if(request.getParameter(Constant.CONST_ISNEWCONTROL) !=null){
                    // `clearValue` has just emptied this list, so the select placeholder becomes
                    // its first entry.
                    if(getCustomControlNames().isEmpty()){
                        getCustomControlNames().add(new SelectItem(Constant.CONST_SELECT,genRSB.getString(Constant.CONST_SELECT_PROP)));
                    }
                    setIsNewRequest(request.getParameter(Constant.CONST_ISNEWCONTROL));
                    setCustomControlList(m_objDesigner.getM_objFormDef().getCustomControlList());
                    // Builds the import dropdown from the form definition's custom controls.
                    // `index` is reset to `""` after each control so one skip never carries over
                    // to the next.
                    for(int i=0;i<getCustomControlList().size();i++){
                        setControlName(((ECustomControl)(getCustomControlList().get(i))).getControlName());
                        for(int j=0;j<getCustomControlNames().size();j++){
                            // A name is skipped when it already appears as a label
                            // (case-insensitive) or is a built-in type. For controls named `A`,
                            // `Slider`, `A`, the names become the placeholder and `A` once.
                            // `Slider` is built in, and the second `A` matches an existing label.
                            if(getControlName().equalsIgnoreCase(getCustomControlNames().get(j).getLabel().toString()) 
                                    || getControlName().equalsIgnoreCase(Constant.CONST_SLIDER) 
                                    || getControlName().equalsIgnoreCase(Constant.CONST_DOCLIST) 
                                    || getControlName().equalsIgnoreCase(Constant.CONST_COUNTRY)
                                    || getControlName().equalsIgnoreCase(Constant.CONST_TOGGLE)
                                    || getControlName().equalsIgnoreCase("tile")
                                    || getControlName().equalsIgnoreCase("Captcha")){
                                setIndex("-1");
                            }
                        }
                        if(!(getIndex().equals("-1"))){
                            getCustomControlNames().add(new SelectItem(getControlName(),getControlName()));
                        }	
                        setIndex("");
                    }
                    // `controlName` was only scratch space for the loop, so it is cleared before
                    // the page reads it.
                    setControlName("");
                }
                else{
                    if(request.getParameter(Constant.CONST_ISNEWCONTROL) !=null){
                        setIsNewRequest(request.getParameter(Constant.CONST_ISNEWCONTROL));
                    }
                    else{
                        // Edit-existing path: `isNewRequest` ends up `"0"`, so property and
                        // document additions are saved to the control at once.
                        setIsNewRequest("0");
                    }
                    eroot 	= (ERootControl) m_objDesigner.getM_objFormDef().getM_objRootControl();
                    if (StringUtils.isEmpty(sectionIndex) && StringUtils.isEmpty(fieldIndex) 
                            && (Integer.parseInt(sectionIndex) > -1) && (Integer.parseInt(fieldIndex) > -1) )
                    {
                        // Frames at root level hold the section; a header frame and an ordinary
                        // frame expose their children through different casts.
                        section	= eroot.getM_arrFrameControls().get(Integer.parseInt(sectionIndex));
                        if(section.getControlType().equalsIgnoreCase("headerframe")){
                        	control	= ((EHeaderFrameControl)section).getM_arrEControls().get(Integer.parseInt(fieldIndex));
                        }
                        else{
                        	control	= ((EFrameControl)section).getM_arrEControls().get(Integer.parseInt(fieldIndex));
                        }						
						// A tab field needs three more levels: sheet, element within the sheet,
						// and optionally a control inside a frame on that sheet. For example,
						// section 0, field 2 (tab), sheet 1, element 3 (frame) and tab frame 0 end
						// on the first control of that frame. Without a tab-frame index the frame
						// itself is the target.
						if(control.getControlType().equals("tab")){
							eFrame = eroot.getM_arrFrameControls().get(Integer.parseInt(sectionIndex));
							ETabControl tabControl = (ETabControl)eFrame.getM_arrEControls().get(Integer.parseInt(fieldIndex));
                            ETabSheetControl tabSheetControl = (ETabSheetControl)tabControl.getM_arrTabSheetControls().get(Integer.parseInt(sheetIndex));
                            control = tabSheetControl.getM_arrEControls().get(Integer.parseInt(elementIndex));
							if(control.getControlType().equals("frame")){
								EFrameControl tabFrameControl = (EFrameControl)control;
								if(tabFrameIndex != null && !"".equals(tabFrameIndex)){
									control = tabFrameControl.getM_arrEControls().get(Integer.parseInt(tabFrameIndex));
								}
							}
						}
                        // The located control must be an `ECustomControl`; any other type fails
                        // this cast.
                        setM_objControl((ECustomControl)control);
                        // A control of type `CustomControl` with an empty style list gets a deep
                        // copy. Otherwise, except for Doclist, the bean shares the control's own
                        // list, so edits made through `getStyleList` change the control in place.
                        if(control.getControlType().equals("CustomControl") && ((ECustomControl)m_objControl).getStyleList().size() < 1){
                            setStyleList((ArrayList<customStyle>) getObjectClone(((ECustomControl)control).getStyleList()));
                        }else if(!(((ECustomControl)control).getControlName().equalsIgnoreCase("Doclist"))){
                            setStyleList(((ECustomControl)m_objControl).getStyleList());
                        }
                        // Tile controls show their VisibleOnMobile and TileAlignLabel values in
                        // dedicated dropdowns. The last matching entry wins if a name repeats.
                        if(((ECustomControl)control).getControlName().equalsIgnoreCase("tile")){
                            setControlName("Tile");
                            for(int i=0;i< ((ECustomControl)m_objControl).getStyleList().size();i++){
                                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("VisibleOnMobile")){
                                    visibleOnMobileValue = ((ECustomControl)m_objControl).getStyleList().get(i).getSelectedPropertyValue();
                                }
                                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("TileAlignLabel")){
                                    alignValue = ((ECustomControl)m_objControl).getStyleList().get(i).getSelectedPropertyValue();
                                }
                            }
                        }
                        // Turns the stored unit symbol into the label used by the unit dropdown.
                        // `"$"` gives the DOLLAR text, `"₹"` the RUPEES text, and any other value
                        // the select prompt.
                        if(((ECustomControl)control).getControlName().equalsIgnoreCase("Slider")){
                            for(int i=0;i< ((ECustomControl)m_objControl).getStyleList().size();i++){
                                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("unit")){
                                    if("$".equals(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedPropertyValue())){
                                        unitValue = genRSB.getString("DOLLAR");
                                    }
                                    else if("₹".equals(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedPropertyValue())){
                                        unitValue = genRSB.getString("RUPEES");
                                    }
                                    else{
                                        unitValue = genRSB.getString(Constant.CONST_SELECT_PROP);
                                    }
                                }
                            }
                        }
                        // Doclist controls work on deep copies of both lists. Edits reach the
                        // control only through `saveToFormDef`, `deleteDocInfo`, `documentInfoCL`,
                        // `documentCL` or the setters that write to `m_objControl` directly.
                        if(((ECustomControl)control).getControlName().equalsIgnoreCase("Doclist")){
                            setIsDoclist("yes");
                            setStyleList((ArrayList<customStyle>) getObjectClone(((ECustomControl)control).getStyleList()));
                            setDocInfoList((ArrayList<DocumentInfo>) getObjectClone(((ECustomControl)control).getDocInfoList()));
                            // One mandatory document anywhere in the list is enough to show the
                            // mandatory option as `"1"`.
                            for(int j=0;j<((ECustomControl)m_objControl).getDocInfoList().size();j++){
                                if(((ECustomControl)m_objControl).getDocInfoList().get(j).isIsMandatory()){
                                    setMandatoryOptions("1");
                                }
                            }
                            // k counts entries already removed from the cloned style list
                            int k = 0;
                            // The loop walks the control's unchanged list and removes matches from
                            // the copy at `i-k`, so positions stay aligned. For control list [A,
                            // documentTypes, B, AvailableOptions], `i=1` removes copy index 1 and
                            // `i=3` removes copy index 2, leaving [A, B]. These four properties
                            // are edited through their own fields rather than the generic style
                            // table.
                            for(int i=0;i<((ECustomControl)m_objControl).getStyleList().size();i++)
                            {
                                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("documentTypes"))
                                {
                                    getStyleList().remove(i-k);k++;
                                }
                                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("AvailableOptions"))
                                {
                                    getStyleList().remove(i-k);k++;
                                }
                                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("EnableMandatory"))
                                {
                                    getStyleList().remove(i-k);k++;
                                }
                                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase(Constant.CONST_MandatoryMessage))
                                {
                                    // Records that a stored message exists, so the bundle default
                                    // is not applied later. The setter call only rewrites the same
                                    // value into the control's entry.
                                    m_bDocMessagePresent = true;
                                    setMandatoryMessage(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedPropertyValue());
                                    getStyleList().remove(i-k);k++;
                                }
                            }
                            // A non-empty data class name asks for that class's member fields to
                            // be listed for mapping.
                            if (!(((EControlBase)control).getM_strDataClassName().isEmpty()))
                            {
                                hmapComplexMembers = new HashMap<String, ProcessFieldInfo>();
                                String[] valueArray = null;
                                JSONArray objJsonArray = null;
                                JSONObject jsonObject = null;
                                JSONParser parser = null;
                                JSONArray childArray = null;
                                String Json = "";
                                String strtitle = "";
                                ProcessFieldInfo objProcessFieldInfo = null;
                                try{
                                    // The class name is split on dots into a path. A single
                                    // segment names a top-level node of the designer's JSON; more
                                    // segments are resolved by `parseJsonForTable`.
                                    valueArray = ((EControlBase)control).getM_strDataClassName().toString().split("\\.");
                                    Json = m_objDesigner.getM_strObjJson();
                                    parser = new JSONParser();
                                    objJsonArray = (JSONArray)parser.parse(Json);
                                    if(valueArray.length>1){
                                        parseJsonForTable(objJsonArray,hmapComplexMembers,valueArray,valueArray.length);
                                    }
                                    else{
                                        // Single-segment case: every top-level node whose `name`
                                        // equals the segment contributes its children to the map.
                                        for (int jsnobj=0; jsnobj<objJsonArray.size();jsnobj++)
                                        {
                                            jsonObject = (JSONObject)parser.parse(objJsonArray.get(jsnobj).toString());
                                            if(jsonObject.get("name").equals(valueArray[0])){
                                                childArray = (JSONArray)parser.parse(jsonObject.get("children").toString());
                                                for(int child=0;child<childArray.size();child++){
                                                    jsonObject = (JSONObject)parser.parse(childArray.get(child).toString());
                                                    objProcessFieldInfo = new ProcessFieldInfo();
                                                    objProcessFieldInfo.setM_strFieldName(jsonObject.get("name").toString());
                                                    objProcessFieldInfo.setM_unbounded(jsonObject.get("Unbounded").toString());
                                                    strtitle = jsonObject.get("title").toString();
                                                    // A child's title is read as `type(length)`.
                                                    // `Text(50)` gives type `Text` and length `50`. A
                                                    // title without parentheses throws, which ends the
                                                    // scan with only the entries added so far.
                                                    objProcessFieldInfo.setM_strFieldType(strtitle.substring(0,strtitle.indexOf("(")) );
                                                    objProcessFieldInfo.setM_strLength(strtitle.substring(strtitle.indexOf("(")+1, strtitle.indexOf(")")));
                                                    if(jsonObject.get(Constant.CONST_PRECISION)!=null)
                                                    {
                                                        objProcessFieldInfo.setM_strPrecision(jsonObject.get(Constant.CONST_PRECISION).toString());
                                                    }
                                                    else
                                                    {
                                                        objProcessFieldInfo.setM_strPrecision("");
                                                    }
                                                    // Keyed by member name, so a repeated name keeps the
                                                    // last child's details.
                                                    hmapComplexMembers.put(objProcessFieldInfo.getM_strFieldName(), objProcessFieldInfo);
                                                }
                                            }
                                        }
                                    }
                                }catch(Exception e)
                                {
                                }
                                Iterator mapIterator =null;
                                Map.Entry mapElement = null;
                                String key = "";
                                if(hmapComplexMembers!=null)
                                {
                                    // `hmapComplexMembers` was assigned a map above, so this list
                                    // is always rebuilt here.
                                    lsComplexMembers = new ArrayList<String>(); 
                                }
                                lsComplexMembers.add(Constant.CONST_SELECT );
                                // `HashMap` iteration order is unspecified, so member names after
                                // the placeholder appear in no fixed order.
                                mapIterator = hmapComplexMembers.entrySet().iterator();
                                while (mapIterator.hasNext())
                                {
                                    mapElement = (Map.Entry)mapIterator.next();
                                    key = (String)mapElement.getKey();
                                    lsComplexMembers.add(key);
                                }
                            }
                        }else{
                            setIsDoclist("no");
                        }
                    }	
                }
            }
            // The standard property dropdown uses each constant as both value and label, so the
            // selected value is the property name itself.
            getDefaultProperties().add(new SelectItem(Constant.CONST_SELECT, Constant.CONST_SELECT));
            getDefaultProperties().add(new SelectItem(Constant.CONST_FONT_FAMILY, Constant.CONST_FONT_FAMILY));
            getDefaultProperties().add(new SelectItem(Constant.CONST_FONT_WEIGHT, Constant.CONST_FONT_WEIGHT));
            getDefaultProperties().add(new SelectItem(Constant.CONST_FONT_STYLE, Constant.CONST_FONT_STYLE));
            getDefaultProperties().add(new SelectItem(Constant.CONST_FONT_SIZE, Constant.CONST_FONT_SIZE));
            getDefaultProperties().add(new SelectItem(Constant.CONST_LINE_BREAK, Constant.CONST_LINE_BREAK));
            getDefaultProperties().add(new SelectItem(Constant.CONST_TEXT_ALIGN, Constant.CONST_TEXT_ALIGN));
            getDefaultProperties().add(new SelectItem(Constant.CONST_MANDATORY, Constant.CONST_MANDATORY));
            getDefaultProperties().add(new SelectItem(Constant.CONST_BORDER_WIDTH, Constant.CONST_BORDER_WIDTH));
            getDefaultProperties().add(new SelectItem(Constant.CONST_MAX_LENGTH, Constant.CONST_MAX_LENGTH));
            getDefaultProperties().add(new SelectItem(Constant.CONST_MAX_VALUE, Constant.CONST_MAX_VALUE));
            getDefaultProperties().add(new SelectItem(Constant.CONST_PADDING, Constant.CONST_PADDING));
            getDefaultProperties().add(new SelectItem(Constant.CONST_MIN_VALUE, Constant.CONST_MIN_VALUE));
            getDefaultProperties().add(new SelectItem(Constant.CONST_COLOR, Constant.CONST_COLOR));
            getDefaultProperties().add(new SelectItem(Constant.CONST_BACKGROUND_COLOR, Constant.CONST_BACKGROUND_COLOR));
            getDefaultProperties().add(new SelectItem(Constant.CONST_BORDER_COLOR, Constant.CONST_BORDER_COLOR));
            // List position must equal the numeric value: placeholder at 0, `yes` at 1, `no` at 2.
            // `addProperty` looks up the label with `Integer.parseInt(value)` as the index, so
            // choosing `"2"` stores `no`.
            getLine_break().add(new SelectItem(Constant.CONST_SELECT, Constant.CONST_SELECT));
            getLine_break().add(new SelectItem("1", "yes"));
            getLine_break().add(new SelectItem("2", "no"));
            getMandatory().add(new SelectItem(Constant.CONST_SELECT, Constant.CONST_SELECT));
            getMandatory().add(new SelectItem("1", "yes"));
            getMandatory().add(new SelectItem("2", "no"));
            // Upload choices for Doclist documents, identified by `"1"` to `"3"`;
            // `addDocumentInfo` gives new documents `"1"`.
            lsAvailableOptions 			= new ArrayList<SelectItem>();
            lsAvailableOptions.add(new SelectItem("1", genRSB.getString("CAMERA_AND_BROWSE")));
            lsAvailableOptions.add(new SelectItem("2", genRSB.getString("BROWSE_ONLY")));
            lsAvailableOptions.add(new SelectItem("3", genRSB.getString("CAMERA_ONLY")));
            lsMandatoryOptions 			= new ArrayList<SelectItem>();
            lsMandatoryOptions.add(new SelectItem("1", genRSB.getString("YES")));
            lsMandatoryOptions.add(new SelectItem("2", genRSB.getString("NO")));
            // The prompt has an empty value, so a stored empty unit maps back to it.
            // `Currency.getInstance(Locale.US).getSymbol(Locale.US)` yields `"$"`, the symbol
            // `getInit` tests for.
            getDefaultUnitValues().add(new SelectItem("", genRSB.getString(Constant.CONST_SELECT_PROP)));
            String symbol 				= Currency.getInstance(Locale.US).getSymbol(Locale.US);
            getDefaultUnitValues().add(new SelectItem(symbol, genRSB.getString("DOLLAR")));
            getDefaultUnitValues().add(new SelectItem("₹", genRSB.getString("RUPEES")));
            getDefaultAlignValues().add(new SelectItem(Constant.CONST_SELECT, genRSB.getString(Constant.CONST_SELECT_PROP)));
            getDefaultAlignValues().add(new SelectItem("left", genRSB.getString("LABEL_LEFT")));
            getDefaultAlignValues().add(new SelectItem("center", genRSB.getString("CENTER")));
            getDefaultVisibleOnMobileValues().add(new SelectItem("yes", genRSB.getString("YES")));
            getDefaultVisibleOnMobileValues().add(new SelectItem("no", genRSB.getString("NO")));
            getDefaultIcons().add(new SelectItem(Constant.CONST_SELECT, genRSB.getString(Constant.CONST_SELECT_PROP)));
            // The localized default message is used only when neither `setMandatoryMessage` nor a
            // stored style entry supplied one.
            if((mandatoryMessage.isEmpty()) && (!m_bDocMessagePresent)){
                mandatoryMessage = genRSB.getString("MISSING_OR_INVALID_DOCUMENT");
            }
            // A missing configuration location, or the literal text `null`, becomes an empty
            // prefix, so the images path is relative. `/opt/cfg` gets a separator appended and
            // becomes `/opt/cfg/`.
            String 	strApplicationPath		= IFormINIConfiguration.getNG_CONFIG_LOCATION();

            if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null"))
            {
                strApplicationPath = strApplicationPath.trim();
                if (!strApplicationPath.endsWith(File.separator)
                        && strApplicationPath.length() != 0)
                {
                    strApplicationPath += File.separator;
                }
            } 
            else
            {
                strApplicationPath = "";
            }

            // The Images folder is created when missing, so the listing below finds an empty
            // folder rather than none.
            File folder = IFormUtility.returnFile(strApplicationPath+"IFormDirectory" + File.separator + "Images" + File.separator);
            if (!folder.exists()){
                folder.mkdirs();
            }
            File[] listOfFiles = folder.listFiles(); 
            if(listOfFiles != null)
            {	
                for (File file : listOfFiles) {
                    if (file.isFile()) {
                        // The text after the last dot is the extension. A name without a dot
                        // yields the whole name, which matches no image type.
                        String type = file.getName().split("\\.")[(file.getName().split("\\.").length)-1];
                        // Only jpg, jpeg and png files (any case) become icon choices, with the
                        // file name as both value and label.
                        if(type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("png")){
                            getDefaultIcons().add(new SelectItem(file.getName(), file.getName())); 
                        }
                    }
                }
            }
        }
        return "";
    }

    public HashMap<String, ProcessFieldInfo> getHmapComplexMembers()
    {
        return hmapComplexMembers;
    }

    public void setHmapComplexMembers(
            HashMap<String, ProcessFieldInfo> hmapComplexMembers)
    {
        this.hmapComplexMembers = hmapComplexMembers;
    }

    public List<String> getLsComplexMembers()
    {
        return lsComplexMembers;
    }

    public void setLsComplexMembers(List<String> lsComplexMembers)
    {
        this.lsComplexMembers = lsComplexMembers;
    }

    /**
     * Resolves a dotted class path level by level. `length` counts the segments still to match, so
     * `valueArray[valueArray.length-length]` is the current one. For `Order.Items.Line` called
     * with 3, it matches `Order`, then `Items` among its children with 2, then `Line` with 1. The
     * children of `Line` go into `hmapComplexVarInfo`. Any exception, such as a node without
     * `name`, ends that level's scan and keeps the entries already put.
     */
    public void parseJsonForTable(JSONArray objJsonArray,
            HashMap<String, ProcessFieldInfo> hmapComplexVarInfo, String[] valueArray, int length)
    {
        JSONParser parser = null;
        JSONObject jsonObject = null;
        JSONArray childArray = null;
        ProcessFieldInfo objProcessFieldInfo = null;
        String strtitle = "";
        try
        {
            parser = new JSONParser();
            for (int jsnobj=0; jsnobj<objJsonArray.size();jsnobj++)
            {
                jsonObject = (JSONObject)parser.parse(objJsonArray.get(jsnobj).toString());
                // Every sibling with the matching name is followed, so duplicate names at one
                // level each contribute children.
                if(jsonObject.get("name").equals(valueArray[valueArray.length-length])){
                    childArray = (JSONArray)parser.parse(jsonObject.get("children").toString());
                    if(length>1){
                        parseJsonForTable(childArray,hmapComplexVarInfo,valueArray,length-1);
                    }
                    else{
                        for(int child=0;child<childArray.size();child++){
                            jsonObject = (JSONObject)parser.parse(childArray.get(child).toString());
                            objProcessFieldInfo = new ProcessFieldInfo();
                            objProcessFieldInfo.setM_strFieldName(jsonObject.get("name").toString());
                            objProcessFieldInfo.setM_unbounded(jsonObject.get("Unbounded").toString());
                            strtitle = jsonObject.get("title").toString();
                            // The same `type(length)` parsing as in `getInit`: `Number(10)` gives
                            // type `Number` and length `10`. A precision entry is optional and
                            // defaults to an empty string.
                            objProcessFieldInfo.setM_strFieldType(strtitle.substring(0,strtitle.indexOf("(")) );
                            objProcessFieldInfo.setM_strLength(strtitle.substring(strtitle.indexOf("(")+1, strtitle.indexOf(")")));
                            if(jsonObject.get(Constant.CONST_PRECISION)!=null)
                            {
                                objProcessFieldInfo.setM_strPrecision(jsonObject.get(Constant.CONST_PRECISION).toString());
                            }
                            else
                            {
                                objProcessFieldInfo.setM_strPrecision("");
                            }
                            hmapComplexVarInfo.put(objProcessFieldInfo.getM_strFieldName(), objProcessFieldInfo);	
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    public String getIndexToMap()
    {
        return indexToMap;
    }

    public void setIndexToMap(String indexToMap)
    {
        this.indexToMap = indexToMap;
    }

    public String getValueToMap()
    {
        return valueToMap;
    }

    public void setValueToMap(String valueToMap)
    {
        this.valueToMap = valueToMap;
    }

    public String getSelectedImages()
    {
        return selectedImages;
    }

    /**
     * Called when a tile image is chosen. Every `tile-image` entry (case-insensitive) whose value
     * differs takes the new file name, or an empty value when the placeholder is chosen. `j` is
     * set to -1 once an entry is found, so a new `Tile-Image` entry is appended only when none
     * exists. The change is then saved through `saveToFormDef`.
     */
    public void setSelectedImages(String selectedImages)
    {
        this.selectedImages = selectedImages;
        int j = 0;
        for(int i = 0; i< getStyleList().size();i++){
            if(getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("tile-image")){
                j = -1;
                if(!getStyleList().get(i).getSelectedPropertyValue().equalsIgnoreCase(getSelectedImages())){
                    if(getSelectedImages().equalsIgnoreCase(Constant.CONST_SELECT)){
                        getStyleList().get(i).setSelectedPropertyValue("");
                    }else{
                        getStyleList().get(i).setSelectedPropertyValue(getSelectedImages());
                    }
                }
            }
        }
        if(j != -1){
            getStyleList().add(new customStyle("Tile-Image", getSelectedImages()));
        }
        saveToFormDef();
    }


    public String getButtonValue()
    {
        return buttonValue;
    }

    public String getIsDoclist()
    {
        return isDoclist;
    }

    public void setIsDoclist(String isDoclist)
    {
        this.isDoclist = isDoclist;
    }

    public String getDisplayButton()
    {
        return displayButton;
    }

    public String getImportedList()
    {
        return importedList;
    }

    public String getDocumentNames()
    {
        return documentNames;
    }

    /**
     * Keeps the form definition's `#`-separated document type list in step with the chosen name.
     * The list `A#B` plus `C` becomes `A#B#C`, while `B` is not appended again. With no
     * `DocumentTypes` style entry on the control, only the form list changes. Otherwise every such
     * entry takes the name too. Calling it with an empty string, as `addDocumentInfo` does, leaves
     * a non-empty list as is, because every string contains the empty string.
     */
    public void setDocumentNames(String documentNames)
    {
        this.documentNames = documentNames;
        if(checkDocTypes("DocumentTypes")){
            String doctypes = m_objDesigner.getM_objFormDef().getDocumentTypes();
            if(doctypes.isEmpty()){
                m_objDesigner.getM_objFormDef().setDocumentTypes(getDocumentNames());
            }else if(!(doctypes.contains(getDocumentNames()))){
                m_objDesigner.getM_objFormDef().setDocumentTypes(doctypes + '#' + getDocumentNames());
            }
        }else{
            for(int i = 0;i<((ECustomControl)m_objControl).getStyleList().size();i++){
                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equals("DocumentTypes")){
                    ((ECustomControl)m_objControl).getStyleList().get(i).setSelectedPropertyValue(documentNames);
                    String doctypes = m_objDesigner.getM_objFormDef().getDocumentTypes();
                    if(doctypes.isEmpty()){
                        m_objDesigner.getM_objFormDef().setDocumentTypes(documentNames);
                    }else if(!(doctypes.contains(documentNames))){
                        m_objDesigner.getM_objFormDef().setDocumentTypes(doctypes + '#' + documentNames);
                    }
                }
            }
        }
    }

    public void setImportedList(String importedList)
    {
        this.importedList = importedList;
    }

    public void setDisplayButton(String displayButton)
    {
        this.displayButton = displayButton;
    }

    public void setButtonValue(String buttonValue)
    {
        this.buttonValue = buttonValue;
    }	

    public String getControlToLoad()
    {
        return controlToLoad;
    }

    /**
     * Sets the import button from the chosen control. Built-in types show the `Add` button with
     * display `"1"`, any other saved control shows the localized fetch label with display `"2"`,
     * and the placeholder hides the button with `"0"`.
     */
    public void setControlToLoad(String controlToLoad)
    {
        this.controlToLoad = controlToLoad;
        ResourceBundle genRSB;
        if ( FacesContext.getCurrentInstance() == null )
        {
            genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN, Locale.getDefault());
        }
        else
        {
            genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN,FacesContext.getCurrentInstance().getViewRoot().getLocale());
        }
        if(!(getControlToLoad().equals(Constant.CONST_SELECT))){
            if(getControlToLoad().equalsIgnoreCase(Constant.CONST_SLIDER) 
                    || getControlToLoad().equalsIgnoreCase(Constant.CONST_DOCLIST) 
                    || getControlToLoad().equalsIgnoreCase(Constant.CONST_TOGGLE)
                    || getControlToLoad().equalsIgnoreCase(Constant.CONST_COUNTRY)
                    || getControlToLoad().equalsIgnoreCase("tile")){
                setButtonValue("Add");
                setDisplayButton("1");
            }else{
                setButtonValue(genRSB.getString("BUTTON_FETCH"));
                setDisplayButton("2");
            }
        }else{
            setDisplayButton("0");
        }
    }

    public ArrayList<SelectItem> getCustomControlNames()
    {
        return customControlNames;
    }

    /**
     * Recomputed on every read, so newly copied image files appear without re-running `getInit`.
     * The select placeholder is always first, followed by the jpg, jpeg and png files found in the
     * Images folder.
     */
    public ArrayList<SelectItem> getM_arrIdentifierImages()
    {
        m_arrIdentifierImages = new ArrayList<SelectItem>();
        ResourceBundle genRSB;
        if ( FacesContext.getCurrentInstance() == null )
        {
            genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN, Locale.getDefault());
        }
        else
        {
            genRSB = ResourceBundle.getBundle(Constant.CONST_RESOURCE_GEN,FacesContext.getCurrentInstance().getViewRoot().getLocale());
        }
        String 	strApplicationPath		= IFormINIConfiguration.getNG_CONFIG_LOCATION();
        if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null"))
        {
            strApplicationPath = strApplicationPath.trim();
            if (!strApplicationPath.endsWith(File.separator)
                    && strApplicationPath.length() != 0)
            {
                strApplicationPath += File.separator;
            }
        } 
        else
        {
            strApplicationPath = "";
        }
        File folder = IFormUtility.returnFile(strApplicationPath+"IFormDirectory" + File.separator + "Images" + File.separator);
        if (!folder.exists()){
            folder.mkdirs();
        } 
        File[] listOfFiles = folder.listFiles();
        SelectItem opt = new SelectItem();
        opt.setValue(Constant.CONST_SELECT);
        opt.setLabel(genRSB.getString(Constant.CONST_SELECT_PROP));
        m_arrIdentifierImages.add(opt);
        if(listOfFiles != null){	
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    String type = file.getName().split("\\.")[(file.getName().split("\\.").length)-1];
                    if(type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("png")){
                        opt = new SelectItem();
                        opt.setValue(file.getName());
                        opt.setLabel(file.getName());
                        m_arrIdentifierImages.add(opt);
                    }
                }
            }
        }
        return m_arrIdentifierImages;
    }

    public void setCustomControlNames(ArrayList<SelectItem> customControlNames)
    {
        this.customControlNames = customControlNames;
    }

    public ArrayList<IControl> getCustomControlList()
    {
        return customControlList;
    }

    public void setCustomControlList(ArrayList<IControl> customControlList)
    {
        this.customControlList = customControlList;
    }

    /**
     * @return the m_objDesigner
     */
    public IFormDesigner getM_objDesigner()
    {
        return m_objDesigner;
    }

    /**
     * @param m_objDesigner the m_objDesigner to set
     */
    public void setM_objDesigner(IFormDesigner m_objDesigner)
    {
        this.m_objDesigner = m_objDesigner;
    }

    public IControl getM_objControl()
    {
        return m_objControl;
    }

    public void setM_objControl(IControl m_objControl)
    {
        this.m_objControl = m_objControl;
    }

    public String getIsNewRequest()
    {
        return isNewRequest;
    }

    public List<SelectItem> getDefaultIcons()
    {
        return defaultIcons;
    }

    public void setDefaultIcons(List<SelectItem> defaultIcons)
    {
        this.defaultIcons = defaultIcons;
    }

    public String getControlName()
    {
        return controlName;
    }

    public void setControlName(String controlName)
    {
        this.controlName = controlName;
    }

    public String getControlIcon()
    {
        return controlIcon;
    }

    public void setControlIcon(String controlIcon)
    {
        this.controlIcon = controlIcon;
    }

    public void setIsNewRequest(String isNewRequest)
    {
        this.isNewRequest = isNewRequest;
    }

    public String getCustomSelectedPropertyValue()
    {
        return customSelectedPropertyValue;
    }

    /**
     * A non-empty value moves the custom input state to `"2"`; clearing it goes back to `"1"`.
     */
    public void setCustomSelectedPropertyValue(
            String customSelectedPropertyValue)
    {
        this.customSelectedPropertyValue = customSelectedPropertyValue;
        if(!(getCustomSelectedPropertyValue().isEmpty())){
            renderCustomInputControl = "2";
        }else{
            renderCustomInputControl = "1";
        }
    }

    /**
     * Entering a custom property name shows the value input (`"1"`); clearing the name hides both
     * inputs (`"0"`).
     */
    public void setCustomSelectedProperty(String customSelectedProperty)
    {
        this.customSelectedProperty = customSelectedProperty;
        if(!(getCustomSelectedProperty().isEmpty())){
            renderCustomInputControl = "1";
        }else{
            renderCustomInputControl = "0";
        }	
    }

    public String getCustomSelectedProperty()
    {
        return customSelectedProperty;
    }

    public String getRenderCustomInputControl()
    {
        return renderCustomInputControl;
    }

    public void setRenderCustomInputControl(String renderCustomInputControl)
    {
        this.renderCustomInputControl = renderCustomInputControl;
    }

    public boolean isM_bisError() 
    {
        return m_bisError;
    }

    public void setM_bisError(boolean m_bisError) 
    {
        this.m_bisError = m_bisError;
    }

    public String getM_errorMsg() 
    {
        return m_errorMsg;
    }

    public void setM_errorMsg(String m_errorMsg) 
    {
        this.m_errorMsg = m_errorMsg;
    }

    public ArrayList<customStyle> getStyleList() 
    {
        return styleList;
    }

    public String getIndex() 
    {
        return index;
    }

    public void setIndex(String index) 
    {
        this.index = index;
    }

    public void setStyleList(ArrayList<customStyle> styleList) 
    {
        this.styleList = styleList;
    }

    public String getPropertyEnabler() 
    {
        return propertyEnabler;
    }


    public void setPropertyEnabler(String propertyEnabler) 
    {
        this.propertyEnabler = propertyEnabler;
    }


    public String getUnitValue() 
    {
        return unitValue;
    }


    public void setUnitValue(String unitValue) 
    {
        this.unitValue = unitValue;
    }

    public String getAlignValue() 
    {
        return alignValue;
    }

    public void setAlignValue(String alignValue) 
    {
        this.alignValue = alignValue;
    }

    public String getSelectedPropertyValue() 
    {
        return selectedPropertyValue;
    }


    /**
     * A real value (non-empty and not the placeholder) sets render state `"4"`; otherwise state
     * `"1"`.
     */
    public void setSelectedPropertyValue(String selectedPropertyValue) 
    {
        this.selectedPropertyValue = selectedPropertyValue;
        if(!(getSelectedPropertyValue().isEmpty()) && !(getSelectedPropertyValue().equals(Constant.CONST_SELECT))){
            setRenderControl("4");
        }else{
            setRenderControl("1");
        }
    }


    public String getRenderControl() 
    {
        return renderControl;
    }


    public void setRenderControl(String renderControl) 
    {
        this.renderControl = renderControl;	
    }


    public List<SelectItem> getDefaultProperties() 
    {
        return defaultProperties;
    }


    public void setDefaultProperties(List<SelectItem> defaultProperties) 
    {
        this.defaultProperties = defaultProperties;
    }


    public ArrayList<SelectItem> getDefaultPropertieValues() 
    {
        return defaultPropertieValues;
    }


    public void setDefaultPropertieValues(
            ArrayList<SelectItem> defaultPropertieValues) 
    {
        this.defaultPropertieValues = defaultPropertieValues;
    }

    public ArrayList<SelectItem> getDefaultUnitValues()
    {
        return defaultUnitValues;
    }

    public void setDefaultUnitValues(ArrayList<SelectItem> defaultUnitValues)
    {
        this.defaultUnitValues = defaultUnitValues;
    }
    public ArrayList<SelectItem> getDefaultAlignValues()
    {
        return defaultAlignValues;
    }

    public void setDefaultAlignValues(ArrayList<SelectItem> defaultAlignValues)
    {
        this.defaultAlignValues = defaultAlignValues;
    }

    public ArrayList<SelectItem> getLine_break() 
    {
        return line_break;
    }


    public void setLine_break(ArrayList<SelectItem> line_break) 
    {
        this.line_break = line_break;
    }


    public ArrayList<SelectItem> getMandatory()
    {
        return mandatory;
    }


    public void setMandatory(ArrayList<SelectItem> mandatory)
    {
        this.mandatory = mandatory;
    }


    public ESelectionModal getM_Obj() 
    {
        return m_Obj;
    }


    public void setM_Obj(ESelectionModal m_Obj) 
    {
        this.m_Obj = m_Obj;
    }


    /**
     * Chooses the value editor for the standard property. Numeric properties get `"1"` and colour
     * properties `"2"`. Dropdown properties get `"3"` plus a fresh shallow copy of their option
     * list in `defaultPropertieValues`, so the source lists are never changed. A name matching no
     * case leaves the render state as it was.
     */
    public void setSelectedProperty(String selectedProperty)
    {
        this.selectedProperty = selectedProperty;
        switch (getSelectedProperty()){

        case "select": setRenderControl("0");
        break;

        case "Max Length":	setRenderControl("1");
        break;

        case "Max Value" : setRenderControl("1");
        break;

        case "Padding" :	setRenderControl("1");
        break;

        case "Min Value" : setRenderControl("1");
        break;

        case "Color" :		setRenderControl("2");
        break;

        case "Background-Color" : setRenderControl("2");
        break;

        case "Border Color" :	setRenderControl("2");
        break;

        case "Font-Family" :	setDefaultPropertieValues((ArrayList<SelectItem>) m_Obj.getM_arrFontFamily().clone());
        setRenderControl("3");
        break;

        case "Font Weight" :	setDefaultPropertieValues((ArrayList<SelectItem>) m_Obj.getM_arrFontWeight().clone());
        setRenderControl("3");
        break;

        case "Font Style" :		setDefaultPropertieValues((ArrayList<SelectItem>) m_Obj.getM_arrFontStyle().clone());
        setRenderControl("3");
        break;

        case "Font-Size" :		setDefaultPropertieValues((ArrayList<SelectItem>) m_Obj.getM_arrFontSize().clone());
        setRenderControl("3");
        break;

        // Uses the bean's own yes/no list, whose positions match the values that `addProperty`
        // parses back into indexes.
        case "Line Break" :		setDefaultPropertieValues((ArrayList<SelectItem>) line_break.clone());
        setRenderControl("3");
        break;

        case "Text-Align" :		setDefaultPropertieValues((ArrayList<SelectItem>) m_Obj.getM_arrFontAlignment().clone());
        setRenderControl("3");
        break;

        case "Mandatory" :		setDefaultPropertieValues((ArrayList<SelectItem>) mandatory.clone());
        setRenderControl("3");
        break;

        case "Border Width" :	setDefaultPropertieValues((ArrayList<SelectItem>) m_Obj.getM_arrBorderSize().clone());
        setRenderControl("3");
        break;
        }
    }


    public String getSelectedProperty() 
    {
        return selectedProperty;
    }

    /**
     * `m_bisError` is used inverted during the scan: true means no document with this name
     * (case-insensitive) exists yet. A new name is appended with upload option `"1"` and three
     * false flags, while a duplicate sets the error text to `error`. The name field is then
     * cleared through `setDocumentNames`, and the change is saved straight away only when editing
     * an existing control.
     */
    public void addDocumentInfo(){
        m_bisError= true;
        setM_errorMsg("");
        for(int i = 0; i<getDocInfoList().size()&& isM_bisError(); i++){
            if(getDocInfoList().get(i).getDocumentName().equalsIgnoreCase((getDocumentNames())))
                m_bisError = false;
        }
        if(isM_bisError()){
            getDocInfoList().add(new DocumentInfo(getDocumentNames(), "1",false,false,false));
        }else{
            setM_errorMsg("error");
        }
        setDocumentNames("");
        if(getIsNewRequest().equals("0")){
            saveToFormDef();
        }
    }

    /**
     * Adds one style entry from either the custom fields or the standard property editor, then
     * resets the matching inputs. In the custom branch an existing property with the same name
     * (case-insensitive) blocks the add and sets the error text to `error`. On the edit-existing
     * path (`"0"`) the result is saved at once.
     */
    public void addProperty(){
        m_bisError= true;
        setM_errorMsg("");
        if(getPropertyEnabler().equals("2")){
            if((!getCustomSelectedProperty().isEmpty()) && (!getCustomSelectedPropertyValue().isEmpty())){
                for(int i = 0; i<getStyleList().size() && isM_bisError();i++){
                    if(getStyleList().get(i).getSelectedProperty().equalsIgnoreCase(getCustomSelectedProperty())){
                        m_bisError = false;
                    }	
                }

            }
            if(isM_bisError()){
                getStyleList().add(new customStyle(getCustomSelectedProperty(), getCustomSelectedPropertyValue()));
            }
            else{
                setM_errorMsg("error");
            }
            setCustomSelectedProperty("");
            setCustomSelectedPropertyValue("");
            setPropertyEnabler("1");
            setRenderCustomInputControl("0");
        }
        else{
            if(!getSelectedPropertyValue().isEmpty()){		
                if(getRenderControl().equals("3"))
                {
                    // Text-Align stores the chosen value directly. Other dropdown properties store
                    // the label at the value's list position, so Line Break with value `"1"`
                    // stores `yes`.
                    if(getSelectedProperty().equals(Constant.CONST_TEXT_ALIGN))
                    {	
                        getStyleList().add(new customStyle(getSelectedProperty(), getSelectedPropertyValue()));
                    }
                    else
                    {
                        getStyleList().add(new customStyle(getSelectedProperty(), getDefaultPropertieValues().get(Integer.parseInt(getSelectedPropertyValue())).getLabel()));
                    }
                }
                else
                    getStyleList().add(new customStyle(getSelectedProperty(), getSelectedPropertyValue()));
                // Resetting the property to the placeholder also returns the render state to
                // `"0"`. The value reset briefly sets `"1"`, and the last line sets `"0"` again.
                setSelectedProperty(Constant.CONST_SELECT);
                setSelectedPropertyValue("");
                setRenderControl("0");
            }

        }
        if(getIsNewRequest().equals("0")){
            saveToFormDef();
        }	
    }

    public void enabler(){
        setPropertyEnabler("1");
    }

    /**
     * Switches `addProperty` to its custom branch before running it.
     */
    public void addCustomProperty(){
        setPropertyEnabler("2");
        addProperty();
    }

    /**
     * `index` must hold a valid position in the style list; the entry at that position is removed
     * and the index cleared.
     */
    public void delete(){
        getStyleList().remove(Integer.parseInt(getIndex()));
        setIndex("");
    }

    /**
     * The shortened list is handed to the edited control at once, so the deletion applies without
     * `saveToFormDef`.
     */
    public void deleteDocInfo(){
        getDocInfoList().remove(Integer.parseInt(getDocIndex()));
        setDocIndex("");
        ((ECustomControl)m_objControl).setDocInfoList(getDocInfoList());
    }

    /**
     * Rewrites only the first style entry whose name equals the custom property name
     * (case-sensitive). `unit`, `TileAlignLabel` and `VisibleOnMobile` take their value from the
     * dedicated dropdown fields; any other name takes the custom value field. Clearing the
     * property afterwards also returns the custom input state to `"0"`.
     */
    public void modify(){
        for(int i = 0; i<getStyleList().size();i++){
            if(getStyleList().get(i).getSelectedProperty().equals(getCustomSelectedProperty()) && getCustomSelectedProperty().equals("unit")){
                getStyleList().get(i).setSelectedProperty(getCustomSelectedProperty());
                getStyleList().get(i).setSelectedPropertyValue(getUnitValue());
                break;
            }else if(getStyleList().get(i).getSelectedProperty().equals(getCustomSelectedProperty()) && getCustomSelectedProperty().equals("TileAlignLabel")){
                getStyleList().get(i).setSelectedProperty(getCustomSelectedProperty());
                getStyleList().get(i).setSelectedPropertyValue(getAlignValue());
                break;
            }else if(getStyleList().get(i).getSelectedProperty().equals(getCustomSelectedProperty()) && getCustomSelectedProperty().equals("VisibleOnMobile")){
                getStyleList().get(i).setSelectedProperty(getCustomSelectedProperty());
                getStyleList().get(i).setSelectedPropertyValue(getVisibleOnMobileValue());
                break;
            }else if(getStyleList().get(i).getSelectedProperty().equals(getCustomSelectedProperty())){
                getStyleList().get(i).setSelectedProperty(getCustomSelectedProperty());
                getStyleList().get(i).setSelectedPropertyValue(getCustomSelectedPropertyValue());
                break;
            }
        }
        setCustomSelectedProperty("");
    }

    /**
     * The new `ECustomControl` shares the bean's style list object rather than a copy. On `"1"` it
     * is added to the form definition: an imported control first removes entries named like the
     * loaded control, while a fresh one also resets name and icon for the next entry. Otherwise
     * the bean is editing an existing control: both lists are written into it, and the form's
     * document types are rebuilt from the document list. Documents A and B give `A#B`.
     */
    public void saveToFormDef(){
        ECustomControl eControl = new ECustomControl();
        eControl.setControlName(getControlName());
        eControl.setControlIcon(getControlIcon());
        eControl.setStyleList(getStyleList());
        if(getIsNewRequest().equals("1")){
            if(importedList.equals("1")){
                for(int i =0; i<m_objDesigner.getM_objFormDef().getCustomControlList().size();i++){
                    if(((ECustomControl)m_objDesigner.getM_objFormDef().getCustomControlList().get(i)).getControlName().equals(getControlToLoad())){
                        m_objDesigner.getM_objFormDef().getCustomControlList().remove(i);
                    }
                }
                m_objDesigner.getM_objFormDef().getCustomControlList().add(eControl);
            }else{
                m_objDesigner.getM_objFormDef().getCustomControlList().add(eControl);
                setControlName("");
                setControlIcon(Constant.CONST_SELECT);
            }
        }
        else{
            ((ECustomControl)m_objControl).setStyleList(getStyleList());
            ((ECustomControl)m_objControl).setDocInfoList(getDocInfoList());
            String docName = "";
            for(int i =0; i<getDocInfoList().size(); i++){
                if(!(docName.isEmpty())){
                    docName = docName + "#";
                }
                docName = docName + getDocInfoList().get(i).getDocumentName();
            }
            m_objDesigner.getM_objFormDef().setDocumentTypes(docName);
        }
    }
    /**
     * For a saved, non-built-in control, the bean takes over its name, icon and style list object.
     * The last control with that exact name wins because the loop does not stop early. With no
     * match, the blank control's values are used. `isNewRequest` becomes `"3"` in every case.
     */
    public void importControl(){
        if(!(getControlToLoad().equalsIgnoreCase(Constant.CONST_SELECT)) 
                && !(getControlToLoad().equalsIgnoreCase(Constant.CONST_SLIDER)) 
                && !(getControlToLoad().equalsIgnoreCase(Constant.CONST_DOCLIST)) 
                && !(getControlToLoad().equalsIgnoreCase(Constant.CONST_TOGGLE)) 
                && !(getControlToLoad().equalsIgnoreCase(Constant.CONST_COUNTRY)) 
                && !(getControlToLoad().equalsIgnoreCase("tile"))){
            ECustomControl eControl = new ECustomControl();
            for(int i =0; i<getCustomControlList().size();i++){
                if(((ECustomControl)getCustomControlList().get(i)).getControlName().equals(getControlToLoad())){
                    eControl = ((ECustomControl)getCustomControlList().get(i));
                }
            }
            setControlName(eControl.getControlName());
            setControlIcon(eControl.getControlIcon());
            setStyleList(eControl.getStyleList());
            setImportedList("1");
        }
        setIsNewRequest("3");
    }

    /**
     * `docPropertyToMap` chooses which field of the document at `docIndexToMap` changes. Boolean
     * fields become true only for the text `true` in any case. The whole list is then handed to
     * the edited control.
     */
    public void documentInfoCL(){
        if(getDocPropertyToMap().equalsIgnoreCase("uploadOptions")){
            getDocInfoList().get(Integer.parseInt(getDocIndexToMap())).setUploadOptions(getDocValueToMap());
        }else if(getDocPropertyToMap().equalsIgnoreCase(Constant.CONST_MANDATORY)){
            getDocInfoList().get(Integer.parseInt(getDocIndexToMap())).setIsMandatory(getDocValueToMap().equalsIgnoreCase("true"));
        }else if(getDocPropertyToMap().equalsIgnoreCase("CommentMandatory")){
            getDocInfoList().get(Integer.parseInt(getDocIndexToMap())).setIsCommentMandatory(getDocValueToMap().equalsIgnoreCase("true"));
        }else if(getDocPropertyToMap().equalsIgnoreCase("DocumentType")){
            getDocInfoList().get(Integer.parseInt(getDocIndexToMap())).setDocumentName(getDocValueToMap());
        }else if(getDocPropertyToMap().equalsIgnoreCase("WaiverDoc")){
            getDocInfoList().get(Integer.parseInt(getDocIndexToMap())).setIsWaiverDoc(getDocValueToMap().equalsIgnoreCase("true"));
        }
        ((ECustomControl)m_objControl).setDocInfoList(getDocInfoList());
    }

    /**
     * Updates the bean's entry at `indexToMap`, then the last entry in the control's own list with
     * the same property name. This keeps both in step when the bean holds a copy (Doclist).
     * Choosing the placeholder clears the value in both places.
     */
    public void documentCL(){
        if(!getValueToMap().equalsIgnoreCase(Constant.CONST_SELECT)){
            getStyleList().get(Integer.parseInt(getIndexToMap())).setSelectedPropertyValue(getValueToMap());
            String key = getStyleList().get(Integer.parseInt(getIndexToMap())).getSelectedProperty();
            int index = -1;
            for(int i =0; i<((ECustomControl)m_objControl).getStyleList().size();i++){
                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equals(key)){
                    index = i;
                }
            }
            ((ECustomControl)m_objControl).getStyleList().get(index).setSelectedPropertyValue(getValueToMap());
        }else{
            getStyleList().get(Integer.parseInt(getIndexToMap())).setSelectedPropertyValue("");
            String key = getStyleList().get(Integer.parseInt(getIndexToMap())).getSelectedProperty();
            int index = -1;
            for(int i =0; i<((ECustomControl)m_objControl).getStyleList().size();i++){
                if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equals(key)){
                    index = i;
                }
            }
            ((ECustomControl)m_objControl).getStyleList().get(index).setSelectedPropertyValue("");
        }
    }

    //Private methods
    private boolean checkDocTypes(String docName){
        // Returns true only when the control's style list has no entry with exactly this name,
        // which tells `setDocumentNames` to skip updating style entries.
        for(int i = 0;i<((ECustomControl)m_objControl).getStyleList().size();i++){
            if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equals(docName)){
                return false;
            }
        }
        return true;
    }

    private boolean checkAvailableOptions(String availableotpions)
    {
        // True when no available-options entry exists yet, so `setAvailableOptions` appends
        // instead of updating.
        for(int i = 0;i<((ECustomControl)m_objControl).getStyleList().size();i++){
            if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equals(availableotpions)){
                return false;
            }
        }
        return true;
    }

    private boolean checkMandatoryOptions(String mandatoryOption){
        // Same exact-name test as the other check methods, for a mandatory-options entry.
        for(int i = 0;i<((ECustomControl)m_objControl).getStyleList().size();i++){
            if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equals(mandatoryOption)){
                return false;
            }
        }
        return true;
    }

    private boolean checkMandatoryMessage(String mandatoryMessage){
        // True when no mandatory-message entry exists yet, so `setMandatoryMessage` appends
        // instead of updating.
        for(int i = 0;i<((ECustomControl)m_objControl).getStyleList().size();i++){
            if(((ECustomControl)m_objControl).getStyleList().get(i).getSelectedProperty().equals(mandatoryMessage)){
                return false;
            }
        }
        return true;
    }

    private boolean checkControl(String controlName){
        // Returns true only when no custom control in the form definition has this name
        // (case-insensitive).
        for(int i =0;i<m_objDesigner.getM_objFormDef().getCustomControlList().size();i++){
            if(((ECustomControl)m_objDesigner.getM_objFormDef().getCustomControlList().get(i)).getControlName().equalsIgnoreCase(controlName)){
                return false;
            }
        }
        return true;
    }

    /**
     * Deep-copies through the shared `Cloner`, so the nested style and document objects in a
     * copied list are separate from the control's. Edits to the copy do not reach the control
     * until they are written back.
     */
    private Object getObjectClone(Object o)
    {
        if(objCloner==null)
        {
            objCloner = new Cloner();
        }
        return objCloner.deepClone(o);
    }

}
