/*
 * Session-scoped JSF bean that edits the sheet-visibility rules of one tab control in the form
 * designer. getInit reads the section and field positions and the form UUID from the request,
 * fetches the designer bean and, when the field is a tab control, takes that tab's rule list and
 * builds a working list of its sheets, all marked shown. addRule and modifyRule turn the activity
 * fields, operator and sheet flags into a RuleInfo with comma-joined hidden and visible sheet
 * names, reject a duplicate by setting an error flag and message, and otherwise write the rule
 * list back to the tab control. populateRule loads a stored rule into the editing fields and
 * removeRule deletes one, both selected by m_strRuleIndex. Every change except populateRule ends
 * by clearing the editing fields and rebuilding the sheet list, so getInit must have found a tab
 * control first.
 */
package com.garlevel.iforms.designer;

import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.util.IFormUtility;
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
public class SheetHandlingBean implements Serializable
{
 
		/**
		 * Rules of the tab control being edited; filled from the control in getInit and handed
		 * back to it with setM_arrRuleInfoList after each add, modify or remove.
		 */
		private ArrayList<RuleInfo> m_arrRuleInfoList = new ArrayList<RuleInfo>();
	
		/**
		 * Frame position in the root control and field position inside that frame, both as
		 * strings; getInit overwrites them from the request parameters.
		 */
		private String sectionIndex = "";
		private String fieldIndex = "";
		private IFormDesigner m_objDesigner = null;
		private ETabControl m_objControl = null;
		/**
		 * Working rule whose SheetInfo list holds one show flag per tab sheet for the page to
		 * edit; only its sheet list is used, the activity and operator values live in the fields
		 * below.
		 */
		private RuleInfo m_objRuleInfo = null;

		/**
		 * Set by addRule and modifyRule when the new rule matches an existing one; each of those
		 * calls clears both first.
		 */
		private boolean m_bisError = false;
		private String m_strErrorMsg = "";

		private String m_strActivityName = "";
	    private String m_strActivityNames = "";
		private String m_strOperator = "";
		/**
		 * Position in m_arrRuleInfoList of the selected rule, kept as text and parsed with
		 * Integer.parseInt, so it must hold a valid index before populateRule, removeRule or
		 * modifyRule run.
		 */
		private String m_strRuleIndex = "";
		private String m_striFormUUID = "";
		
		/**
		 * Error bundle "iferror" for the request's locale; being transient, it is null after the
		 * session is restored because the constructor does not run again.
		 */
		private transient ResourceBundle erRSB = null;

		/**
		 * This is captured from the request that is current when the bean is built, so the bean
		 * must be created inside a faces request. It is transient, so it is not serialized with
		 * the session and is null after the bean is restored.
		 */
		transient HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
	
		/**
		 * The field initializer for request runs before this body, so the locale lookup below sees
		 * the current request.
		 */
		public SheetHandlingBean()
		{
			super();
			erRSB = ResourceBundle.getBundle("iferror", request.getLocale());
		}

		/**
		 * @return the sectionIndex
		 */
		public String getSectionIndex()
		{
			return sectionIndex;
		}

		/**
		 * @param sectionIndex the sectionIndex to set
		 */
		public void setSectionIndex(String sectionIndex)
		{
			this.sectionIndex = sectionIndex;
		}

		/**
		 * @return the fieldIndex
		 */
		public String getFieldIndex()
		{
			return fieldIndex;
		}

		/**
		 * @param fieldIndex the fieldIndex to set
		 */
		public void setFieldIndex(String fieldIndex)
		{
			this.fieldIndex = fieldIndex;
		}

	/**
	 * Returns an empty string; its work is the side effects on the bean's fields, so the editing
	 * state is rebuilt each time it is read.
	 */
	@SuppressWarnings("unchecked")
	public String getInit()
	{

		m_objRuleInfo = new RuleInfo();

		IControl objControl = null;
		IControl objField = null;

		sectionIndex = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("sectionIndex");
		fieldIndex = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("fieldIndex");
		m_striFormUUID = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("iFormUUID");
	
		FacesContext context = FacesContext.getCurrentInstance();
		if (context != null) {
			Application app = context.getApplication();
			// Looks up the designer bean through the EL expression; when context is null,
			// m_objDesigner keeps whatever an earlier call stored.
			m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
		}
	
		if (m_objDesigner != null)
		{
			ERootControl eroot = (ERootControl) m_objDesigner.getM_objFormDef().getM_objRootControl();
			if (StringUtils.isEmpty(sectionIndex) && StringUtils.isEmpty(fieldIndex) && Integer.parseInt(sectionIndex) > -1 && Integer.parseInt(fieldIndex) > -1)
			{
				// Picks the frame at sectionIndex, then the field at fieldIndex inside it; header
				// frames and plain frames are different classes, so the cast follows the control
				// type, compared ignoring case.
				objControl = eroot.getM_arrFrameControls().get(Integer.parseInt(sectionIndex));
				
				if (objControl.getControlType().equalsIgnoreCase("headerframe"))
					
					objField = ((EHeaderFrameControl) objControl).getM_arrEControls().get(Integer.parseInt(fieldIndex));
				else
					objField = ((EFrameControl) objControl).getM_arrEControls().get(Integer.parseInt(fieldIndex));
				
				// The type check is case-sensitive; for any other field, m_objControl and the rule
				// list keep their earlier values.
				if (objField.getControlType().equals("tab")) {
					objControl = eroot.getM_arrFrameControls().get(Integer.parseInt(sectionIndex));
					m_objControl = (ETabControl) objControl.getM_arrEControls().get(Integer.parseInt(fieldIndex));

					m_arrRuleInfoList = m_objControl.getM_arrRuleInfoList();

					// One SheetInfo per tab sheet, named by control id and labelled by control
					// label, all shown, so a new rule starts with every sheet visible.
					for (int n = 0; n < m_objControl.getM_arrTabSheetControls().size(); n++) {
						SheetInfo m_objSheetInfo = new SheetInfo();
						m_objSheetInfo.setM_bShowsheet(true);
						m_objSheetInfo.setM_strSheetName(m_objControl.getM_arrTabSheetControls().get(n).getControlId());
						m_objSheetInfo.setM_strSheetLabel(m_objControl.getM_arrTabSheetControls().get(n).getM_strControlLabel());
						m_objRuleInfo.getM_SheetInfo().add(m_objSheetInfo);
					}
				}
			}
		}
		return "";
	}

	/**
	 * Requires m_objControl from getInit. Sheets A (shown), B (hidden), C (hidden) give hidden
	 * "B,C", visible "A" and visible labels holding A's label.
	 */
	public void addRule() {
			m_bisError = false;
			m_strErrorMsg = "";
			RuleInfo m_objRuleInfo1 = new RuleInfo();

			m_objRuleInfo1.setM_strActivityName(m_strActivityName);
			m_objRuleInfo1.setM_strActivityNames(m_strActivityNames);
			m_objRuleInfo1.setM_strOperator(m_strOperator);
			
			SheetInfo m_objSheetInfo = null;

			for (int sheetval = 0; sheetval < m_objRuleInfo.getM_SheetInfo().size(); sheetval++)
			{
				boolean value = m_objRuleInfo.getM_SheetInfo().get(sheetval).isM_bShowsheet();

				if (!value)
				{
					// An empty string means no name has been added yet, so the first name goes in
					// without a leading comma.
					if (m_objRuleInfo1.getM_strHiddenSheets().equalsIgnoreCase(""))
						m_objRuleInfo1.setM_strHiddenSheets(m_objRuleInfo1.getM_strHiddenSheets() + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetName());
					else
						m_objRuleInfo1.setM_strHiddenSheets(m_objRuleInfo1.getM_strHiddenSheets() + "," + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetName());
				}
				else
				{
					if (m_objRuleInfo1.getM_strVisibleSheets().equalsIgnoreCase(""))
					{
						m_objRuleInfo1.setM_strVisibleSheets(m_objRuleInfo1.getM_strVisibleSheets() + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetName());
						m_objRuleInfo1.setM_strVisibleSheetsLabels(m_objRuleInfo1.getM_strVisibleSheetsLabels() + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetLabel());
					}
					else
					{
						m_objRuleInfo1.setM_strVisibleSheets(m_objRuleInfo1.getM_strVisibleSheets() + "," + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetName());
						m_objRuleInfo1.setM_strVisibleSheetsLabels(m_objRuleInfo1.getM_strVisibleSheetsLabels() + "," + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetLabel());
					}
				}
			}
			// A duplicate has the same activity name and names ignoring case, the same operator
			// exactly, and the same hidden-sheet string ignoring case; visible sheets are not
			// compared. On a match nothing is stored.
			for (RuleInfo rule : m_arrRuleInfoList)
			{
				if (m_strActivityName.equalsIgnoreCase(rule.getM_strActivityName()) && m_strActivityNames.equalsIgnoreCase(rule.getM_strActivityNames()) 
						&& m_strOperator.equals(rule.getM_strOperator()) && m_objRuleInfo1.getM_strHiddenSheets().equalsIgnoreCase(rule.getM_strHiddenSheets())) 
				{
					m_bisError = true;
					m_strErrorMsg = IFormUtility.getErrorMessage("SAME_RULESET_CONDITION");
					return;

				}
			}

			m_objRuleInfo1.setM_SheetInfo(m_objRuleInfo.getM_SheetInfo());
			m_arrRuleInfoList.add(m_objRuleInfo1);
			m_objControl.setM_arrRuleInfoList(m_arrRuleInfoList);

			m_strActivityName = "";
			m_strActivityNames = "";
			m_strRuleIndex = "";
			m_strOperator = "";
			m_objRuleInfo.setM_SheetInfo(new ArrayList<SheetInfo>());

			for (int n = 0; n < m_objControl.getM_arrTabSheetControls().size(); n++)
			{
				m_objSheetInfo = new SheetInfo();
				m_objSheetInfo.setM_bShowsheet(true);
				m_objSheetInfo.setM_strSheetName(m_objControl.getM_arrTabSheetControls().get(n).getControlId());
				m_objSheetInfo.setM_strSheetLabel(m_objControl.getM_arrTabSheetControls().get(n).getM_strControlLabel());
				m_objRuleInfo.getM_SheetInfo().add(m_objSheetInfo);
			}
		}

		/**
		 * Loads the rule at m_strRuleIndex into the editing fields; a non-numeric index throws
		 * NumberFormatException and an out-of-range one IndexOutOfBoundsException.
		 */
		public void populateRule() {
			m_strActivityName = this.m_arrRuleInfoList.get(Integer.parseInt(this.m_strRuleIndex)).getM_strActivityName();
			m_strActivityNames = this.m_arrRuleInfoList.get(Integer.parseInt(this.m_strRuleIndex)).getM_strActivityNames();
			m_strOperator =this.m_arrRuleInfoList.get(Integer.parseInt(this.m_strRuleIndex)).getM_strOperator();
			
			SheetInfo m_objSheetInfo = null;
			this.m_objRuleInfo.setM_SheetInfo(new ArrayList<>());

			for (int n = 0; n < this.m_objControl.getM_arrTabSheetControls().size(); n++)
			{
				m_objSheetInfo = new SheetInfo();
				String strSheetLabel = this.m_objControl.getM_arrTabSheetControls().get(n).getM_strControlLabel();

				ArrayList<SheetInfo> arrMultiLists = this.m_arrRuleInfoList.get(Integer.parseInt(this.m_strRuleIndex)).getM_SheetInfo();

				// Stored sheets are matched to the tab's current sheets by label, not id; a sheet
				// with no stored match keeps the show flag SheetInfo starts with.
				for (int count = 0; count < arrMultiLists.size(); count++)
				{
					if (arrMultiLists.get(count).getM_strSheetLabel().equals(strSheetLabel))
					{
						m_objSheetInfo.setM_bShowsheet(arrMultiLists.get(count).isM_bShowsheet());
						break;
					}
				}
				m_objSheetInfo.setM_strSheetName(this.m_objControl.getM_arrTabSheetControls().get(n).getControlId());
				m_objSheetInfo.setM_strSheetLabel(this.m_objControl.getM_arrTabSheetControls().get(n).getM_strControlLabel());
				this.m_objRuleInfo.getM_SheetInfo().add(m_objSheetInfo);
			}
		}

		public void removeRule() {
			// Integer.parseInt yields an int, so ArrayList.remove(int) removes by position rather
			// than looking for an equal object; later rules shift down by one.
			m_arrRuleInfoList.remove(Integer.parseInt(m_strRuleIndex));
			m_objControl.setM_arrRuleInfoList(m_arrRuleInfoList);
			m_strActivityName = "";
			m_strActivityNames = "";
			m_strRuleIndex = "";
			m_strOperator = "";
			m_objRuleInfo.setM_SheetInfo(new ArrayList<SheetInfo>());
			
			SheetInfo m_objSheetInfo = null;

			for (int n = 0; n < m_objControl.getM_arrTabSheetControls().size(); n++) {
				m_objSheetInfo = new SheetInfo();
				m_objSheetInfo.setM_bShowsheet(true);
				m_objSheetInfo
						.setM_strSheetName(m_objControl.getM_arrTabSheetControls().get(n).getControlId());
				m_objSheetInfo.setM_strSheetLabel(m_objControl.getM_arrTabSheetControls().get(n)
						.getM_strControlLabel());
				m_objRuleInfo.getM_SheetInfo().add(m_objSheetInfo);
			}
		}

		/**
		 * Same steps as addRule, except the rule being edited is left out of the duplicate check
		 * and is replaced in place.
		 */
		public void modifyRule() {
			m_bisError = false;
			m_strErrorMsg = "";

			RuleInfo m_objRuleInfo1 = new RuleInfo();

			m_objRuleInfo1.setM_strActivityName(m_strActivityName);
			m_objRuleInfo1.setM_strActivityNames(m_strActivityNames);
			m_objRuleInfo1.setM_strOperator(m_strOperator);
			// Starting from an empty string makes the first hidden name go in without a leading
			// comma.
			m_objRuleInfo1.setM_strHiddenSheets("");

			SheetInfo m_objSheetInfo = null;
			for (int sheetval = 0; sheetval < m_objRuleInfo.getM_SheetInfo().size(); sheetval++) {
				boolean value = m_objRuleInfo.getM_SheetInfo().get(sheetval).isM_bShowsheet();

				if (!value) {
					if (m_objRuleInfo1.getM_strHiddenSheets().equalsIgnoreCase(""))
						m_objRuleInfo1.setM_strHiddenSheets(m_objRuleInfo1.getM_strHiddenSheets() + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetName());
					else
						m_objRuleInfo1.setM_strHiddenSheets(m_objRuleInfo1.getM_strHiddenSheets() + "," + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetName());
				} else {
					if (m_objRuleInfo1.getM_strVisibleSheets().equalsIgnoreCase("")) {
						m_objRuleInfo1.setM_strVisibleSheets(m_objRuleInfo1.getM_strVisibleSheets() + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetName());
						m_objRuleInfo1.setM_strVisibleSheetsLabels(m_objRuleInfo1.getM_strVisibleSheetsLabels() + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetLabel());
					} else {
						m_objRuleInfo1.setM_strVisibleSheets(m_objRuleInfo1.getM_strVisibleSheets()  + "," + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetName());
						m_objRuleInfo1.setM_strVisibleSheetsLabels(m_objRuleInfo1.getM_strVisibleSheetsLabels()+ "," + m_objRuleInfo.getM_SheetInfo().get(sheetval).getM_strSheetLabel());
					}
				}
			}
			for(RuleInfo rule : m_arrRuleInfoList)
			{
				// Skips the entry whose indexOf position equals the edited index, so a rule saved
				// unchanged does not count as its own duplicate.
				if (m_arrRuleInfoList.indexOf(rule) != Integer.parseInt(m_strRuleIndex)) 
				{			
					if (m_strActivityName.equalsIgnoreCase(rule.getM_strActivityName()) && m_strActivityNames.equalsIgnoreCase(rule.getM_strActivityNames()) && m_strOperator.equals(rule.getM_strOperator())
							&& m_objRuleInfo1.getM_strHiddenSheets().equalsIgnoreCase(rule.getM_strHiddenSheets())) {
						m_bisError = true;
						m_strErrorMsg = IFormUtility.getErrorMessage("SAME_RULESET_CONDITION");
						return;
					}
				}
			}
			
			m_objRuleInfo1.setM_SheetInfo(m_objRuleInfo.getM_SheetInfo());
			// Removing and then inserting at the same index keeps the rule's position in the list,
			// so the order of the other rules is unchanged.
			m_arrRuleInfoList.remove(Integer.parseInt(m_strRuleIndex));
			m_arrRuleInfoList.add(Integer.parseInt(m_strRuleIndex), m_objRuleInfo1);

			m_objControl.setM_arrRuleInfoList(m_arrRuleInfoList);

			m_strActivityName = "";
			m_strActivityNames = "";
			m_strRuleIndex = "";
			m_strOperator = "";
			m_objRuleInfo.setM_SheetInfo(new ArrayList<SheetInfo>());

			for (int n = 0; n < m_objControl.getM_arrTabSheetControls().size(); n++) {
				m_objSheetInfo = new SheetInfo();
				m_objSheetInfo.setM_bShowsheet(true);
				m_objSheetInfo.setM_strSheetName(m_objControl.getM_arrTabSheetControls().get(n).getControlId());
				m_objSheetInfo.setM_strSheetLabel(m_objControl.getM_arrTabSheetControls().get(n).getM_strControlLabel());
				m_objRuleInfo.getM_SheetInfo().add(m_objSheetInfo);
			}
		}

		/**
		 * Resets only the editing fields and the sheet flags to all shown; the rule list and the
		 * error state are left as they are.
		 */
		public void clear() {
			m_strActivityName = "";
			m_strActivityNames = "";
			m_strRuleIndex = "";
			m_strOperator = "";
			m_objRuleInfo.setM_SheetInfo(new ArrayList<SheetInfo>());
		
			SheetInfo m_objSheetInfo = null;
			
			for (int n = 0; n < m_objControl.getM_arrTabSheetControls().size(); n++) {
				m_objSheetInfo = new SheetInfo();
				m_objSheetInfo.setM_bShowsheet(true);
				m_objSheetInfo
						.setM_strSheetName(m_objControl.getM_arrTabSheetControls().get(n).getControlId());
				m_objSheetInfo.setM_strSheetLabel(m_objControl.getM_arrTabSheetControls().get(n)
						.getM_strControlLabel());
				m_objRuleInfo.getM_SheetInfo().add(m_objSheetInfo);
			}
		}

		public ArrayList<RuleInfo> getM_arrRuleInfoList() {
			return m_arrRuleInfoList;
		}

		/**
		 * Replaces the bean's list only; the tab control gets it when the next add, modify or
		 * remove hands it back.
		 */
		public void setM_arrRuleInfoList(ArrayList<RuleInfo> m_arrRuleInfoList) {
			this.m_arrRuleInfoList = m_arrRuleInfoList;
		}

		public ETabControl getM_objControl() {
			return m_objControl;
		}

		public void setM_objControl(ETabControl m_objControl) {
			this.m_objControl = m_objControl;
		}

		/**
		 * The page edits the show flags through this rule's sheet list; addRule and modifyRule
		 * read them from here.
		 */
		public RuleInfo getM_objRuleInfo() {
			return m_objRuleInfo;
		}

		public void setM_objRuleInfo(RuleInfo m_objRuleInfo) {
			this.m_objRuleInfo = m_objRuleInfo;
		}

		public boolean isM_bisError() {
			return m_bisError;
		}

		public void setM_bisError(boolean m_bisError) {
			this.m_bisError = m_bisError;
		}

		public String getM_strActivityName() {
			return m_strActivityName;
		}

		public void setM_strActivityName(String m_strActivityName) {
			this.m_strActivityName = m_strActivityName;
		}

		public String getM_strActivityNames() {
			return m_strActivityNames;
		}

		public void setM_strActivityNames(String m_strActivityNames) {
			this.m_strActivityNames = m_strActivityNames;
		}

		public String getM_strOperator() {
			return m_strOperator;
		}

		public void setM_strOperator(String m_strOperator) {
			this.m_strOperator = m_strOperator;
		}

		public String getM_strRuleIndex() {
			return m_strRuleIndex;
		}

		/**
		 * The value is parsed only when populateRule, removeRule or modifyRule run, so a bad value
		 * fails there rather than here.
		 */
		public void setM_strRuleIndex(String m_strRuleIndex) {
			this.m_strRuleIndex = m_strRuleIndex;
		}

		public String getM_strErrorMsg() {
			return m_strErrorMsg;
		}

		public void setM_strErrorMsg(String m_strErrorMsg) {
			this.m_strErrorMsg = m_strErrorMsg;
		}

		public String getM_striFormUUID() {
		return m_striFormUUID;
	}

		public void setM_striFormUUID(String m_striFormUUID) {
			this.m_striFormUUID = m_striFormUUID;
		}

}
