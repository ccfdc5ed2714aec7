package com.garlevel.iforms.designer;

import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.base.WDVariableInfo;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.nav.IFormFragInfo;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.nav.Navigation;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.rits.cloning.Cloner;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import org.json.simple.JSONObject;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags
{

	/**
	 * @return the rid_upload
	 */
	public String getRid_upload() {
		// Each call builds a new token from the current request's context path and this servlet
		// path, so it needs an active JSF request. FacesContext is null outside one and this line
		// throws.
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		// The rid_upload field is never read here; the getter always computes a fresh value. The
		// other getRid_ methods follow the same pattern with their own paths.
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/upload.app");
		return rid;
	}

	public String getRid_frameUpload() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/frameUpload.app");
		return rid;
	}

	public String getRid_imageupload() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/imageupload.app");
		return rid;
	}
	
	public String getRid_picture()
	{
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/picture.app");
		return rid;
	}
	public String getRid_tabupload() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/tabupload.app");
		return rid;
	}

	public String getRid_idesign() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/idesign.app");
		return rid;
	}

	public String getRid_SheetHandling() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/SheetHandling.app");
		return rid;
	}

	public String getRid_columnComboList() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/columnComboList.app");
		return rid;
	}

	public String getRid_customControlProps() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/customControlProps.app");
		return rid;
	}

	public String getRid_customWebService() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/customWebService.app");
		return rid;
	}

	public String getRid_webServiceMapping() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/webServiceMapping.app");
		return rid;
	}

	public String getRid_Table() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/table.app");
		return rid;
	}

	public String getRid_mdmConfiguration() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/mdmConfiguration.app");
		return rid;
	}

	public String getRid_Frame() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/frame.app");
		return rid;
	}

	public String getRid_FrameControl() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/frameControl.app");
		return rid;
	}

	public String getRid_download() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/download.app");
		return rid;
	}

	public String getRid_downloadControl() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/downloadControl.app");
		return rid;
	}

	public String getRid_downloadFrame() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/downloadFrame.app");
		return rid;
	}

	public String getRid_zonedefinition() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/zonedefinition.app");
		return rid;
	}

	public String getRid_groups() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/groups.app");
		return rid;
	}

	public String getRid_eventConfig() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/eventConfig.app");
		return rid;
	}

	public String getRid_theme() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/theme.app");
		return rid;
	}

	public String getRid_ilistmodal() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		String rid = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/ilistmodal.app");
		return rid;
	}
	
	/** Holds value of property strInit. */
	private String m_strInit = "";
	
	/** Holds value of property strProcessDefId. */
	private String m_strProcessDefId = "";
	
	/** Holds value of property strColumns. */
	private String m_strColumns = "1";
	
	/** Holds value of property strFormName. */
	private String m_strFormName = "New Form";
		
	/** Holds value of property strFormId. */
	private String m_strFormId = "";
	
	/** Holds value of property strAppId. */
	private String m_strAppId = "";
	
	/** Holds value of property strFormBuffer. */
	private String m_strFormBuffer = "";
	
	private String m_strFrameIndex = "";
	private String m_strElementIndex = "";
	private String m_strElementType = "";
	
	private ArrayList<WDVariableInfo> m_variableList;
	private ArrayList<SelectItem> m_variableListSelectems;
	
	
	/** Holds value of property objFormDef. */
	private FormDef m_objFormDef;
	private String m_strErrorMsg = "";
	private boolean m_bError = false;
	
	private IFormSession iformSession = null;
	
	private String m_strRegisteredMode = "";
	private String m_strDeviceType = "";
	
	private boolean m_bNew = false;
	private String m_strFormType = "";

	private String m_strFormTime = "";
	private String m_strExistingFormId = "";

	private List<String> m_lsFields = new ArrayList<String>();
	
	/** Whether data is to be inherited. */
	private boolean m_bInheritData = false;
	
	/** This is a HashMap used for storing data field validations. */
	private HashMap<String, HashMap> m_objDFValidationMap = new HashMap<String, HashMap>();
	
	private HashMap<String, List<String>> m_ComplexVariablesMap =  new HashMap<String, List<String>>();
	
	private String m_strSectionCount;
	private String m_strElementCount;
	
	private String m_strOldPosition;
	private String m_strNewPosition;
	private int m_upDownSize;
	private String m_strUserId;
	private String m_strOperation;
	private String m_strDataJSON;
	
	private String m_strThemeId;
	private String m_strSheetId;
	private String m_strSheetElementId;
	private String m_strTabSheetElementId = "0";
	private String m_strTabSheetElementCount = "0";
	private String m_currentTabIndex = "0";
	
	int z = 0;
	String m_strSheetElementFrameId = "";
	private JSONObject objJson ;
	private String m_strObjJson;
	
	private String m_strscrollPos;
	private String m_strOldCaptionValue;
	private boolean m_bHeaderAdded = false;

	private String m_strTemplateName;
	private String m_strDataFieldXml;
	
	private String m_strOverrideElementType;
	private String m_strPropertytype;
	private String m_strElementlevel;
	
	private String m_strCurrentCaptionValue = "";
	
	//Start: Attributes of Designer Theme UI
	private String m_strThemeName = "";
	//End: Attributes of Designer Theme UI
	
	private boolean m_bIsChanged = false;
	
	//Start: Attribute(s) of upload control
	private boolean m_bFileUploaded = false;
	//End: Attribute(s) of upload control
	
	private String m_strComboType = "";
	private String m_striFormUUID = "";
	private String m_str_iform_uuid = "";
	private String m_striFormRID = "";
	private String m_strAction = "";
	private String m_strOpenedFrameLayoutControlId = "";
	private String m_strOpenedSubFormControlId = "";
	private String m_currentGroupJSON = "";
	private String m_currentTileGroupJSON = "";
	private String m_strCurrentGroupId = "";
	private String m_strCurrentTileGroupId = "";
	private String m_strNewTileGroupId = "";
	private String m_strTileGroupMode = "";
	
	//Start: These are for advance listview support
	private String m_strOpenedAdvanceFrameLayoutControlId = "";
	private String m_strAdvancedListviewOldVariableJSON = "";
	private IControl m_objAdvancedListViewColumnFrameLayoutObject = null;
	private ArrayList<WDVariableInfo> m_AdvancedListviewOldVariableList;
	private String m_strAdvancedListviewLabel = "";
	private HashMap<String,Integer> AdvancedListviewOldControlIdCounterMap;
	private int m_iAdvancedListviewFirstFrameIndex = 1;
	//End: These are for advance listview support
	
	private String m_strCallFrom = "";
	
	private String savedFormBuffer = "";
	
	/**
	 * The value "-1" marks no step selected. addMenuItem and removeMenuItem compare it by string,
	 * so "-01" or " -1" would be parsed as a real index.
	 */
	private String m_strStepIndex="-1";
	private String m_strSubStepIndex="-1";
	private List<SelectItem> m_objFragList;
	
	private String m_strFragmentXml="";
	private String m_strControlName="";
	
	/** This variable is used for cloning the objects. */
	private static Cloner objCloner;

	Map<String, ArrayList> m_objQueuVarMap = new HashMap<String, ArrayList>(); 
	
	private String m_strApplicationName = "";

	boolean isportallogin = true;
	
	private String isFragmentForm = "N";

	private String rid_ilistmodal = "";
	private String rid_theme = "";
	private String rid_eventConfig = "";
	private String rid_groups = "";
	private String rid_zonedefinition = "";
	private String rid_download = "";
	private String rid_downloadControl = "";
	private String rid_downloadFrame = "";
	private String rid_Frame = "";
	private String rid_FrameControl = "";
	private String rid_SheetHandling = "";
	private String rid_columnComboList = "";
	private String rid_customControlProps = "";
	private String rid_customWebService = "";
	private String rid_webServiceMapping = "";
	private String rid_Table = "";
	private String rid_mdmConfiguration = "";
	private String rid_upload = "";
	private String rid_frameUpload = "";
	private String rid_imageupload = "";
	private String rid_picture = "";
	private String rid_tabupload = "";
	private String rid_idesign = "";
	private String m_urlCustomControl = "";
	private String m_strStructureName = "";
	private String m_strDocMDMError = "";
	
	public String getM_strApplicationName()
	{
		// A null name is returned as an empty string, so the view never renders null. The setter
		// stores null unchanged.
		return m_strApplicationName==null?"":m_strApplicationName;
	}

	public void setM_strApplicationName(String m_strApplicationName)
	{
		this.m_strApplicationName = m_strApplicationName;
	}
	
	public String getM_strAppId()
	{
		return m_strAppId;
	}

	public void setM_strAppId(String m_strAppId)
	{
		this.m_strAppId = m_strAppId;
	}

	public String getIsFragmentForm()
	{
		return isFragmentForm;
	}

	public void setIsFragmentForm(String isFragmentForm)
	{
		this.isFragmentForm = isFragmentForm;
	}

	public String getM_strStepIndex()
	{
		return m_strStepIndex;
	}

	public String getM_strControlName()
	{
		return m_strControlName;
	}

	public void setM_strControlName(String m_strControlName)
	{
		this.m_strControlName = m_strControlName;
	}

	public void setM_strStepIndex(String m_strStepIndex)
	{
		this.m_strStepIndex = m_strStepIndex;
	}

	public String getM_strSubStepIndex()
	{
		return m_strSubStepIndex;
	}

	public void setM_strSubStepIndex(String m_strSubStepIndex)
	{
		this.m_strSubStepIndex = m_strSubStepIndex;
	}

	public String getM_strOpenedSubFormControlId()
	{
		return m_strOpenedSubFormControlId;
	}

	public void setM_strOpenedSubFormControlId(String m_strOpenedSubFormControlId)
	{
		this.m_strOpenedSubFormControlId = m_strOpenedSubFormControlId;
	}

	/**
	 * @return the m_strComboType
	 */
	public String getM_strComboType()
	{
		return m_strComboType;
	}

	/**
	 * @param m_strComboType the m_strComboType to set
	 */
	public void setM_strComboType(String m_strComboType)
	{
		this.m_strComboType = m_strComboType;
	}

	public boolean isM_bFileUploaded()
	{
		return m_bFileUploaded;
	}

	public void setM_bFileUploaded(boolean m_bFileUploaded)
	{
		this.m_bFileUploaded = m_bFileUploaded;
	}
	
	public void setUploadedFlag()
	{
		// This only ever sets the flag; clearing it back to false needs setM_bFileUploaded(false).
		this.m_bFileUploaded = true;		
	}

	/**
	 * @return the m_strTabSheetElementCount
	 */
	public String getM_strTabSheetElementCount()
	{
		return m_strTabSheetElementCount;
	}

	/**
	 * @param m_strTabSheetElementCount the m_strTabSheetElementCount to set
	 */
	public void setM_strTabSheetElementCount(String m_strTabSheetElementCount)
	{
		this.m_strTabSheetElementCount = m_strTabSheetElementCount;
	}

	/**
	 * @return the m_strTabSheetElementId
	 */
	public String getM_strTabSheetElementId()
	{
		return m_strTabSheetElementId;
	}

	/**
	 * @param m_strTabSheetElementId the m_strTabSheetElementId to set
	 */
	public void setM_strTabSheetElementId(String m_strTabSheetElementId)
	{
		this.m_strTabSheetElementId = m_strTabSheetElementId;
	}

	/**
	 * @return the savedFormBuffer
	 */
	public String getSavedFormBuffer()
	{
		return savedFormBuffer;
	}

	/**
	 * @param savedFormBuffer the savedFormBuffer to set
	 */
	public void setSavedFormBuffer(String savedFormBuffer)
	{
		this.savedFormBuffer = savedFormBuffer;
	}
	
	/**
	 * @return a token generated for the current request URI
	 */
	public String getM_striFormRID() 
	{
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		// Unlike the getRid_ methods, the token is tied to the URI of the request itself, not to a
		// fixed designer path. The value given to the setter is not returned.
		String str_rid = IFormUtility.generateTokens(request, request.getRequestURI());
		return str_rid;
	}

	/**
	 * @param m_striFormRID the m_striFormRID to set
	 */
	public void setM_striFormRID(String m_striFormRID) 
	{
		this.m_striFormRID = m_striFormRID;
	}
	
	/**
	 * @return the m_strCallFrom
	 */
	public String getM_strCallFrom() {
		return m_strCallFrom;
	}

	/**
	 * @param m_strCallFrom the m_strCallFrom to set
	 */
	public void setM_strCallFrom(String m_strCallFrom) {
		this.m_strCallFrom = m_strCallFrom;
	}

	/** Sets up a fresh navigation bar when navigation has been added to the form. */
	public void enableNavigation()
	{
		if(m_objFormDef.isM_bNavigationAdded())
		{
			// The old navigation object is dropped before a new one is built, so no menus or steps
			// from earlier survive a re-enable.
			m_objFormDef.setM_objNav(null);
			m_objFormDef.setM_objNav(new Navigation());
			m_objFormDef.getM_objNav().setM_bExpanded(true);
			
			// Outside a JSF request there is no FacesContext, so the JVM default locale picks the
			// bundle. Otherwise the view root's locale is used.
			Locale loc = FacesContext.getCurrentInstance() == null? Locale.getDefault(): FacesContext.getCurrentInstance().getViewRoot().getLocale();
			ResourceBundle rb = ResourceBundle.getBundle("ifgen", loc);
			m_objFormDef.getM_objNav().setM_strNavTitle(rb.getString("Navigation"));
						
			// The fragment map is rebuilt before the frames are cut back, and it runs whenever
			// navigation is enabled, even when the root control is null.
			populateFragmentMap();
			
			/** Clear the controls of the first frame and remove all other frames. */
			ERootControl eroot = (ERootControl)m_objFormDef.getM_objRootControl();
			if(eroot != null)
			{
				int k = 0;
				// Assumes at least one frame exists when the root is present; an empty frame list
				// makes get(0) throw. The control count is read once up front because the list
				// shrinks as the loop removes from the head.
				k = eroot.getM_arrFrameControls().get(0).getM_arrEControls().size();
				// Always removing index 0 empties the list in place, so the caller's frame object
				// keeps its identity and only loses its children.
				for(int i=0;i<k;i++)
					eroot.getM_arrFrameControls().get(0).getM_arrEControls().remove(0);
				
				// The frame count is re-read after the first frame was cleared; removing index 1
				// repeatedly leaves exactly the first frame. With k of 3, two removals run and
				// frames 1 and 2 go.
				k = eroot.getM_arrFrameControls().size();
				for(int i=1;i<k;i++)
					eroot.getM_arrFrameControls().remove(1);						
			}	
		}
	}
	
	/** This is used to add a menu item. */ 
	public void addMenuItem()
	{
		Menu objMenu = new Menu();
		objMenu.setM_bSubMenu(false);
		IFormFragInfo objFrag = new IFormFragInfo();
		objMenu.setObjFragment(objFrag);
		String defaultTitle = "";
		
		Locale loc = FacesContext.getCurrentInstance() == null? Locale.getDefault(): FacesContext.getCurrentInstance().getViewRoot().getLocale();
		ResourceBundle rb = ResourceBundle.getBundle("ifgen", loc);
		
		// The value "-1" means no step is selected, so the new menu becomes a top-level step. Any
		// other value must parse as an int or parseInt throws NumberFormatException.
		if(!"-1".equals(m_strStepIndex))
		{
			int i = -1;
			i = Integer.parseInt(m_strStepIndex);
			// An index out of range leaves the new menu unattached and its title empty.
			// m_strStepIndex keeps its value in that case.
			if(i>=0 && i<m_objFormDef.getM_objNav().getObjMenuList().size())
			{	
				Menu parMenu = (Menu)m_objFormDef.getM_objNav().getObjMenuList().get(i);
				
				// A step that gains sub-steps has its own fragment name set to "-1", so the parent
				// then acts only as a container.
				if(!"-1".equals(parMenu.getObjFragment().getM_strFragname()))
					((Menu)m_objFormDef.getM_objNav().getObjMenuList().get(i)).getObjFragment().setM_strFragname("-1");
								
				parMenu.setM_bSubMenu(true);
				parMenu.getM_objSubMenuList().add(objMenu);
				// The title is the step index and the 1-based sub-step count joined with no
				// separator. Step "2" with three sub-steps gives SUBSTEP + "23", so "1" + "12" and
				// "11" + "2" read alike.
				defaultTitle =  rb.getString("SUBSTEP") + m_strStepIndex + (parMenu.getM_objSubMenuList().size());
				// The selection is cleared after a sub-step is added, so the next add goes to the
				// top level unless a step is chosen again.
				m_strStepIndex = "-1";
			}
		}
		else
		{			
			m_objFormDef.getM_objNav().getObjMenuList().add(objMenu);			
			// The number is the list size after the add, so it is 1-based. After a removal it can
			// repeat an existing title.
			defaultTitle =  rb.getString("STEP") + (m_objFormDef.getM_objNav().getObjMenuList().size());				
		}
		
		objMenu.setM_strMenuName(defaultTitle);
	}
	
	/** This is to remove a menu item. */
	public void removeMenuItem()
	{
		// Nothing is removed unless a step is selected. The indices are strings set by the view,
		// and a non-numeric value throws here.
		if(!"-1".equals(m_strStepIndex))
		{
			int i = -1;
			i = Integer.parseInt(m_strStepIndex);
			if(i>=0 && i<m_objFormDef.getM_objNav().getObjMenuList().size())
			{
				// With a sub-step selected only that sub-step is removed, never the parent. An
				// out-of-range sub-step index removes nothing, yet both selections are still
				// reset.
				if(!"-1".equals(m_strSubStepIndex))
				{
					Menu parMenu = (Menu)m_objFormDef.getM_objNav().getObjMenuList().get(i);
					int j = Integer.parseInt(m_strSubStepIndex);
					if(j>=0 && j<parMenu.getM_objSubMenuList().size())
						parMenu.getM_objSubMenuList().remove(j);
					
					m_strSubStepIndex = "-1";
				}
				else
					m_objFormDef.getM_objNav().getObjMenuList().remove(i);
				
				// The step selection resets only when the index was in range; an out-of-range
				// value stays as it is.
				m_strStepIndex = "-1";
			}
		}		
	}
	
	/** Resets the form related bean variables. */
	public void clearBean()
	{
		// Only the form-loading fields are reset. Navigation indices, uuid, rid and theme fields
		// keep their values for the rest of this session bean.
		m_strInit = "";
		m_strProcessDefId = "";
		m_strColumns = "1";
		m_strFrameIndex = "";
		m_strElementIndex = "";
		m_variableList = null;
		m_variableListSelectems = null;
		// Once this is null, enableNavigation, addMenuItem and removeMenuItem fail on m_objFormDef
		// until a new form definition is set.
		m_objFormDef = null;
	}
	
}
