package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.customcontrol.customStyle;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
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
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags {

	/*********************************************
	* 					DESIGNER
	**********************************************/

	private String m_strFormName = "New Form";
	private String m_strAppId = "";

	/* Property to used when a new control is added to FRAME */
	private String m_strFrameIndex = "";
	/* Property to used when a new control is added to ELEMENT */
	private String m_strElementIndex = "";
	/* Property to used to temporary save element type while rendering dialogue box*/
	private String m_strElementType = "";
	/* Designer Property, holds designing form definition object, CommonDictionaryData object */
	private FormDef m_objFormDef;
	/* Specified weather creating regular Form or FF */
	private String m_strFormType = "";

	// Tab controls
	private String m_strSheetId;
	private String m_strSheetElementId;
	/*Properties to used to temporary save Current tabsheet id and count*/
	private String m_strTabSheetElementCount = "0";
	String m_strSheetElementFrameId = "";

	/* Properties to used to temporary save combo Type while rendering dialogue box*/
	private String m_strComboType = "";

	private String m_strAction = "";
	private IControl m_objAdvancedListViewColumnFrameLayoutObject = null;
	private String m_strControlName = "";

	/**
	 * Adds a new control straight into a tab sheet. The target path is root frame m_strFrameIndex,
	 * then control m_strElementIndex (must be an ETabControl), then sheet m_strSheetId. On success
	 * the control is appended and m_strTabSheetElementCount is set to the new sheet size, e.g. 3
	 * controls become "4".
	 */
	public void addNewElementToTabSheet() {
		// The error message is cleared on every call, so a message from an earlier attempt never
		// outlives the next add.
		setM_strDocMDMError("");
		boolean docMDMError = false;
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		try {
			IControl eFrame;
		
			// A root frame may be a header frame or a plain frame, and each needs its own cast.
			// Any other type fails the cast with ClassCastException, which the
			// NumberFormatException handler does not catch.
			if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe"))
			{
				 eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}
			else
			{
				 eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}

			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get((Integer.valueOf(m_strSheetId)));

			IControl econtrol = null;

			// A pending listbox request overrides m_strElementType. The flag is reset right after,
			// so it applies to exactly one add.
			if(m_strComboType.equalsIgnoreCase("listbox")) {
				if("FF".equals(m_strFormType))
					econtrol = EControlUtility.getNewEControl("listbox", m_objFormDef.getControlIdCounterMap(), "", "FF" , m_strFormName);
				else
					econtrol = EControlUtility.getNewEControl("listbox", m_objFormDef.getControlIdCounterMap(), "", "" , "");
				econtrol.getM_objControlStyle().setCombotype("listbox");
				m_strComboType = "";
			}

			else if (!this.getM_strApplicationName().isEmpty() && m_strControlName.equalsIgnoreCase("doclist") && m_objFormDef.getM_objMDMData().getSelectedTables().isEmpty()) {
				setM_strDocMDMError(IFormUtility.getErrorMessage("PARENT_TABLE_MAPPING"));
				docMDMError = true;
			}
			else {
				docMDMError = false;
				if("FF".equals(m_strFormType))
					econtrol = EControlUtility.getNewEControl(m_strElementType, m_objFormDef.getControlIdCounterMap(), m_strControlName, "FF" , m_strFormName);
				else
					econtrol = EControlUtility.getNewEControl(m_strElementType, m_objFormDef.getControlIdCounterMap(), m_strControlName, "" , "");
			}

				// For custom controls, every entry in the custom control list whose name matches
				// (case-insensitively) copies its name, title, icon and a cloned style list onto
				// the new control. If several entries match, the last one wins. The cloning keeps
				// edits to this control's styles out of the shared template.
				if (m_strElementType.equalsIgnoreCase("CustomControl") && !docMDMError) {
					for (int i = 0; i < m_objFormDef.getCustomControlList().size(); i++) {
						if(m_strControlName.equalsIgnoreCase(m_objFormDef.getCustomControlList().get(i).getControlName())){
							ArrayList<customStyle> objCustomStyle  = m_objFormDef.getCustomControlList().get(i).getStyleList() ;
							if (m_objFormDef.getCustomControlList().get(i).getControlName() != null) {
								((ECustomControl)econtrol).setControlName(m_objFormDef.getCustomControlList().get(i).getControlName());
								}else {
								((ECustomControl)econtrol).setControlName("");
								}

							if (m_objFormDef.getCustomControlList().get(i).getControlName() != null) {
								((ECustomControl)econtrol).setM_strTitle(m_objFormDef.getCustomControlList().get(i).getControlName());
								}else {
								((ECustomControl)econtrol).setM_strTitle("");
								}

							if (m_objFormDef.getCustomControlList().get(i).getControlIcon() != null) {
							((ECustomControl)econtrol).setControlIcon(m_objFormDef.getCustomControlList().get(i).getControlIcon());
							}else {
							((ECustomControl)econtrol).setControlIcon("");
							}
							((ECustomControl)econtrol).setStyleList((ArrayList)this.getObjectClone(objCustomStyle));

						}
					}
					// This repeats the doclist check from above and only sets the message again.
					// It does not change docMDMError, because that was already decided before this
					// block.
					if (!this.getM_strApplicationName().isEmpty() && m_strControlName.equalsIgnoreCase("doclist") && m_objFormDef.getM_objMDMData().getSelectedTables().isEmpty()) {
						setM_strDocMDMError(IFormUtility.getErrorMessage("PARENT_TABLE_MAPPING"));
					}
					else if (!this.getM_strApplicationName().equalsIgnoreCase("") && this.getM_strApplicationName() != null && ((ECustomControl)econtrol).getControlName().equals("Doclist")) {
						try {
							CommonUtility.populateDataObjectInterfaces(this.getIFormSession(), m_objFormDef.getM_objMDMData().getSelectedTables());
							DataObjectInterface tableObject =  CommonUtility.getDataObject(m_objFormDef,m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName());
							String outputXML = MDMApi.createDocTableMDM(this.getIFormSession(), m_strAppId, tableObject);
							IFormXMLParser xmlParser = new IFormXMLParser();
							xmlParser.SetInputXML(outputXML);
							// MainCode 0 means the table was created. Any other code is logged
							// with its Description, and the table list is saved either way. A
							// missing or non-numeric MainCode throws, and the exception is caught
							// just below.
							if(Integer.parseInt(xmlParser.GetValueOf("MainCode"))==0)
							{
								NGUtil.writeConsoleLog(this.getIFormSession().getM_strCabinetName(),"IFormDesigner","Table created successfully");
							}
							else
							{
								NGUtil.writeConsoleLog(this.getIFormSession().getM_strCabinetName(),"IFormDesigner","Table not created ---- "+ xmlParser.GetValueOf("Description"));
								}
							this.saveTableList();
						}
						catch (Exception ex) {
							NGUtil.writeConsoleLog(this.getIFormSession().getM_strCabinetName(), "IFormDesigner", "Table not created ---- " + ex.getMessage());
						}
						((ECustomControl)econtrol).setM_strDataClassName(m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName().toString()+"."+m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName().toString()+"_DocListTable_"+m_strAppId);
						// Each recognised document property has its selected value set to its own
						// name, and other properties keep their values. Matching ignores case, but
						// the value written is the canonical spelling.
						for (int i = 0; i < ((ECustomControl)econtrol).getStyleList().size(); i++) {
							if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocType")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocType");
							} 
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocName")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocName");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocSize")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocSize");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocComment")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocComment");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocIndex")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocIndex");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocControlID")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocControlID");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("NoOfPageInDoc")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("NoOfPageInDoc");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("Latitude")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("Latitude");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("Longitude")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("Longitude");
							}

						}

					}
				}
				if(!docMDMError) {
				if (!(econtrol instanceof EFrameControl)) {
					// A control whose label is already "ListView" keeps that label, and every
					// other non-frame control takes its id as its label. Frames instead get their
					// label plus the frame counter minus one. This assumes the counter was already
					// advanced when the frame was created.
					if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("ListView")) {
						((EControl) econtrol).setM_strControlLabel("ListView");
					} else {
						((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
					}

				} else {
					((EControl) econtrol).setM_strControlLabel(econtrol.getM_strControlLabel()	+ (((Integer) m_objFormDef.getControlIdCounterMap().get("frame")) - 1));
				}

				// Action "5" prefixes the id with the id of the layout object plus "_", and then
				// resets the label to match. m_objAdvancedListViewColumnFrameLayoutObject must be
				// non-null for this action.
				if (m_strAction != null && "5".equals(m_strAction)) {
					((EControl) econtrol).setM_strControlId(((EControl) m_objAdvancedListViewColumnFrameLayoutObject).getM_strControlId() + "_" + ((EControl) econtrol).getM_strControlId());
					((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
				}

					if("frame".equalsIgnoreCase(m_strElementType))
						((EControl) econtrol).setIsRendered(true);
			}

			// The tab section is re-rendered even when the add was refused, so the error message
			// can be shown.
			this.renderTabSection(true);

			if (!docMDMError) {
				tabSheetControl.getM_arrEControls().add(econtrol);
				m_strTabSheetElementCount =  tabSheetControl.getM_arrEControls().size() + "";
			}
		} catch (NumberFormatException ex) {
			NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..." + ex.getMessage(), ex);
		}
	}

	/**
	 * Same as addNewElementToTabSheet, but the target goes one level deeper. Sheet control
	 * m_strSheetElementId must be an EFrameControl, and the new control is appended to that frame.
	 * Both the sheet count and the nested frame count (m_strSheetElementFrameId) are refreshed
	 * afterwards.
	 */
	public void addNewElementToTabSheetFrame() {
		setM_strDocMDMError("");
		boolean docMDMError = false;
	   ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		try {
			IControl eFrame;
			
			if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe")) 
			{
			   eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}
			else
			{
				 eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}

			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get((Integer.valueOf(m_strSheetId)));
			EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.valueOf (m_strSheetElementId));

			IControl econtrol = null;

			if(m_strComboType.equalsIgnoreCase("listbox")) {
				if("FF".equals(m_strFormType))
					econtrol = EControlUtility.getNewEControl("listbox", m_objFormDef.getControlIdCounterMap(), "", "FF" , m_strFormName);
				else
					econtrol = EControlUtility.getNewEControl("listbox", m_objFormDef.getControlIdCounterMap(), "", "" , "");
				econtrol.getM_objControlStyle().setCombotype("listbox");
				m_strComboType = "";
			}
			else if (!this.getM_strApplicationName().isEmpty() && m_strControlName.equalsIgnoreCase("doclist") && m_objFormDef.getM_objMDMData().getSelectedTables().isEmpty()) {
				setM_strDocMDMError(IFormUtility.getErrorMessage("PARENT_TABLE_MAPPING"));
				docMDMError = true;
			}
			else {
				docMDMError = false;
				if("FF".equals(m_strFormType))
					econtrol = EControlUtility.getNewEControl(m_strElementType, m_objFormDef.getControlIdCounterMap(), m_strControlName, "FF" , m_strFormName);
				else
					econtrol = EControlUtility.getNewEControl(m_strElementType, m_objFormDef.getControlIdCounterMap(), m_strControlName, "" , "");
			}

				if (m_strElementType.equalsIgnoreCase("CustomControl") && !docMDMError) {
					for (int i = 0; i < m_objFormDef.getCustomControlList().size(); i++) {

						if(m_strControlName.equalsIgnoreCase(m_objFormDef.getCustomControlList().get(i).getControlName()))
						{
							ArrayList<customStyle> objCustomStyle  = m_objFormDef.getCustomControlList().get(i).getStyleList() ;

							if (m_objFormDef.getCustomControlList().get(i).getControlName() != null) {
							((ECustomControl)econtrol).setControlName(m_objFormDef.getCustomControlList().get(i).getControlName());
							}else {
							((ECustomControl)econtrol).setControlName("");
							}

							if (m_objFormDef.getCustomControlList().get(i).getControlName() != null) {
								((ECustomControl)econtrol).setM_strTitle(m_objFormDef.getCustomControlList().get(i).getControlName());
							}else {
								((ECustomControl)econtrol).setM_strTitle("");
							}

							if (m_objFormDef.getCustomControlList().get(i).getControlIcon() != null) {
							((ECustomControl)econtrol).setControlIcon(m_objFormDef.getCustomControlList().get(i).getControlIcon());
							}else {
							((ECustomControl)econtrol).setControlIcon("");
							}

							((ECustomControl)econtrol).setStyleList((ArrayList)this.getObjectClone(objCustomStyle));
						}

					}
					// Unlike the tab-sheet variant, there is no second check for a missing table
					// here. The earlier check already prevents the doclist from being built
					// without a table.
					if (!this.getM_strApplicationName().equalsIgnoreCase("") && this.getM_strApplicationName() != null && ((ECustomControl)econtrol).getControlName().equals("Doclist")) {
						try {
							CommonUtility.populateDataObjectInterfaces(this.getIFormSession(), m_objFormDef.getM_objMDMData().getSelectedTables());
							DataObjectInterface tableObject =  CommonUtility.getDataObject(m_objFormDef,m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName());
							String outputXML = MDMApi.createDocTableMDM(this.getIFormSession(), m_strAppId, tableObject);
							IFormXMLParser xmlParser = new IFormXMLParser();
							xmlParser.SetInputXML(outputXML);
							
							if(Integer.parseInt(xmlParser.GetValueOf("MainCode"))==0)
							{
								NGUtil.writeConsoleLog(this.getIFormSession().getM_strCabinetName(),"IFormDesigner","Table created successfully");
							}
							else
							{
								NGUtil.writeConsoleLog(this.getIFormSession().getM_strCabinetName(),"IFormDesigner","Table not created ---- "+ xmlParser.GetValueOf("Description"));
								}
							this.saveTableList();
						}
						catch (Exception ex) {
							NGUtil.writeConsoleLog(this.getIFormSession().getM_strCabinetName(), "IFormDesigner", "Table not created ---- " + ex.getMessage());
						}
						((ECustomControl)econtrol).setM_strDataClassName(m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName().toString()+"."+m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName().toString()+"_DocListTable_"+m_strAppId);
						for (int i = 0; i < ((ECustomControl)econtrol).getStyleList().size(); i++) {
							if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocType")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocType");
							} 
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocName")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocName");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocSize")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocSize");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocComment")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocComment");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocIndex")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocIndex");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocControlID")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("DocControlID");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("NoOfPageInDoc")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("NoOfPageInDoc");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("Latitude")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("Latitude");
							}
							else if (((ECustomControl)econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("Longitude")) 
							{
								((ECustomControl)econtrol).getStyleList().get(i).setSelectedPropertyValue("Longitude");
							}
						}
					}
				}

				if (!docMDMError) {

				// There is no frame-specific labelling branch here, unlike the tab-sheet variant.
				// Every control either keeps the "ListView" label or takes its id as its label.
				if (((EControl) econtrol).getM_strControlLabel().equalsIgnoreCase("ListView")) {
					((EControl) econtrol).setM_strControlLabel("ListView");
				}else {
					((EControl) econtrol).setM_strControlLabel(((EControl) econtrol).getM_strControlId());
				}

				if (m_strAction != null && "5".equals(m_strAction)) {
					((EControl) econtrol).setM_strControlId(((EControl) m_objAdvancedListViewColumnFrameLayoutObject).getM_strControlId() + "_" + ((EControl) econtrol).getM_strControlId());
					((EControl) econtrol).setM_strControlLabel(((EControl) econtrol)
									.getM_strControlId());
				}
			}
				// Passing false re-renders in nested-frame mode, in contrast to the true passed by
				// the direct tab-sheet add.
				this.renderTabSection(false);

			if (!docMDMError) {
				frameControl.getM_arrEControls().add(econtrol);
				// The sheet count is refreshed even though the sheet itself did not grow, because
				// the control went into the nested frame.
				m_strTabSheetElementCount =  tabSheetControl.getM_arrEControls().size() + "";
				m_strSheetElementFrameId = frameControl.getM_arrEControls().size() + "";
			}
		} catch (NumberFormatException ex) {
			NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..." + ex.getMessage(), ex);
		}
	}
}
