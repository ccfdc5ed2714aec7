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
import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import java.io.File;
import java.io.StringReader;
import java.net.URLDecoder;
import javax.servlet.http.HttpSession;
import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.EntityAttribute;
import com.garlevel.iforms.integration.MDMApi;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.NGStringTokenizer;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import java.io.IOException;
import nu.xom.ParsingException;
import nu.xom.ValidityException;
import org.json.simple.JSONArray;
import com.garlevel.customcontrol.customStyle;
import com.garlevel.iforms.controls.ECustomControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.util.StringUtils;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import com.garlevel.iforms.TileGroup;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Set;
import com.garlevel.iforms.ETableModal;
import com.garlevel.iforms.base.GroupControlInfo;
import com.garlevel.iforms.base.GroupInfo;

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
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/upload.app");
	}

	public String getRid_frameUpload() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/frameUpload.app");
	}

	public String getRid_imageupload() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/imageupload.app");
	}
	
	public String getRid_picture()
	{
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/picture.app");
	}
	public String getRid_tabupload() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/tabupload.app");
	}

	public String getRid_idesign() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/idesign.app");
	}

	public String getRid_SheetHandling() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/SheetHandling.app");
	}

	public String getRid_columnComboList() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/columnComboList.app");
	}

	public String getRid_customControlProps() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/customControlProps.app");
	}

	public String getRid_customWebService() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/customWebService.app");
	}

	public String getRid_webServiceMapping() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/webServiceMapping.app");
	}

	public String getRid_Table() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/table.app");
	}

	public String getRid_mdmConfiguration() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/mdmConfiguration.app");
	}

	public String getRid_Frame() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/frame.app");
	}

	public String getRid_FrameControl() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/frameControl.app");
	}

	public String getRid_download() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/download.app");
	}

	public String getRid_downloadControl() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/downloadControl.app");
	}

	public String getRid_downloadFrame() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/downloadFrame.app");
	}

	public String getRid_zonedefinition() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/zonedefinition.app");
	}

	public String getRid_groups() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/groups.app");
	}

	public String getRid_eventConfig() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/eventConfig.app");
	}

	public String getRid_theme() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/theme.app");
	}

	public String getRid_ilistmodal() {
		FacesContext fctx = FacesContext.getCurrentInstance();
		ExternalContext ectx = fctx.getExternalContext();
		HttpServletRequest request =(HttpServletRequest)ectx.getRequest();
		return IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/ilistmodal.app");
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
		return IFormUtility.generateTokens(request, request.getRequestURI());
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
				Menu parMenu = m_objFormDef.getM_objNav().getObjMenuList().get(i);
				
				// A step that gains sub-steps has its own fragment name set to "-1", so the parent
				// then acts only as a container.
				if(!"-1".equals(parMenu.getObjFragment().getM_strFragname()))
					m_objFormDef.getM_objNav().getObjMenuList().get(i).getObjFragment().setM_strFragname("-1");
								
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
					Menu parMenu = m_objFormDef.getM_objNav().getObjMenuList().get(i);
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




	public String getM_strInit()
	{
		
		HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		m_strAction = IFormUtility.escapeHtml4(request.getParameter("Action"));
		
		HttpSession session = ((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();
		if("5".equalsIgnoreCase(m_strAction))
		{
			m_objAdvancedListViewColumnFrameLayoutObject = null;
			Builder build = new Builder();
			String frameXML = (String) session.getAttribute("AdvancedListViewFrameLayoutXML");
			try
			{
				Document doc = null;
				doc =  build.build(new StringReader(IFormUtility.loadXML(frameXML)));
				Element rootNode = doc.getRootElement();
				Elements frames = rootNode.getChildElements("Frame");
				HashMap<String,Integer> newControlIdCounterMap = IFormUtility.getNewControlIdCounterMap();
				AdvancedListviewOldControlIdCounterMap = m_objFormDef.getControlIdCounterMap();
				
				ERootControl rootControl = (ERootControl)m_objFormDef.getM_objRootControl();
				//Remove Existing Advanced Frame
				for(int i=rootControl.getM_arrFrameControls().size()-1;i>=0;i--)
				{
					IControl tempFrame = rootControl.getM_arrFrameControls().get(i);
					if("frame".equals(tempFrame.getControlType()))
					{
						if(((EFrameControl)tempFrame).isIsAdvancedListViewColumFrameLayout())
						{
							rootControl.getM_arrFrameControls().remove(i);
						}
					}
				}
				m_iAdvancedListviewFirstFrameIndex = rootControl.getM_arrFrameControls().size()+1;
				
				if(frames.size() == 0 )
				{
					IControl newframe = null;
					if("FF".equals(m_strFormType))
					{
						newframe = EControlUtility.getNewEControl("frame",newControlIdCounterMap, m_strControlName, "FF", m_strFormName);
					}
					else
					{
						newframe = EControlUtility.getNewEControl("frame",newControlIdCounterMap, m_strControlName,"", "");
					}
					((EFrameControl)newframe).setControlIdCounterMap(newControlIdCounterMap);
					((EControl)newframe).setIsRendered(true);
					((EFrameControl)newframe).setIsAdvancedListViewColumFrameLayout(true);
					rootControl.getM_arrFrameControls().add(newframe);
				}
				for(int i =0;i<frames.size();i++)
				{
					Element frame = frames.get(i);
					IControl newframe = null;
					if("FF".equals(m_strFormType))
					{
						newframe = EControlUtility.getNewEControl("frame",newControlIdCounterMap,m_strControlName,"FF",m_strFormName);
					}
					else
					{
						newframe = EControlUtility.getNewEControl("frame",newControlIdCounterMap,m_strControlName,"","");
					}
					((EFrameControl)newframe).setControlIdCounterMap(newControlIdCounterMap);
					if("FF".equals(m_strFormType))
					{
						Attribute fname = new Attribute("FormName",this.m_strFormName);
						Attribute ftype = new Attribute("FormType",this.m_strFormType);
						frame.addAttribute(fname);
						frame.addAttribute(ftype);
					}
					newframe.parseControlElement(frame);
					((EFrameControl)newframe).setIsAdvancedListViewColumFrameLayout(true);
					rootControl.getM_arrFrameControls().add(newframe);
				}
				m_objFormDef.populateHashMap(m_objFormDef.getHmcontrols());
				
				Element groupInfo = rootNode.getFirstChildElement("GroupInfo");
				if(groupInfo != null)
					m_objFormDef.parseGroupInfo(groupInfo);
				
				Element controlGroupInfo = rootNode.getFirstChildElement("ControlGroupsInfo");
				
				if(session.getAttribute("AdvancedListViewColumnFrameLayoutObject") != null && session.getAttribute("AdvancedListViewColumnFrameLayoutObject") instanceof ETableControl)
				{
					ETableControl etableControl = (ETableControl)session.getAttribute("AdvancedListViewColumnFrameLayoutObject");
					controlGroupInfo  =etableControl.getControlSetInfo();
				}
				if(controlGroupInfo !=null)	
					m_objFormDef.parseControlGroupInfo(controlGroupInfo,"advancedlistview",m_strOpenedAdvanceFrameLayoutControlId);
				
				m_objAdvancedListViewColumnFrameLayoutObject =  (IControl)session.getAttribute("AdvancedListViewColumnFrameLayoutObject");
				m_strAdvancedListviewLabel = m_objAdvancedListViewColumnFrameLayoutObject.getM_strControlLabel();
				String listviewMappedField = m_objAdvancedListViewColumnFrameLayoutObject.getM_strDataClassName();
				if("".equals(m_strAdvancedListviewOldVariableJSON))
				{
					parseVariableListForAdvancedListview(listviewMappedField);
				}
			}
			catch(Exception ex)
			{
				NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(),"IFormDesigner","Exception in initializing ListViewFrameLayout: init()..."+ex.getMessage(), ex);
			}
		}
		else if("4".equalsIgnoreCase(m_strAction))
		{
			String subFormXML = (String) session.getAttribute("SubFormXML");
			String SubFormAlias =((EButtonControl)session.getAttribute("SubFormObject")).getSubFormName();
			m_objFormDef.setM_strSubFormName(SubFormAlias);
			Builder build = new Builder();
			Element rootNode = null;
			try
			{
				Document doc = null;
				doc =  build.build(new StringReader(IFormUtility.loadXML(subFormXML)));
				rootNode = doc.getRootElement();
			}
			catch(Exception ex)
			{
				
			}
			ERootControl rootControl = (ERootControl)m_objFormDef.getM_objRootControl();
			for(int i=rootControl.getM_arrFrameControls().size()-1;i>=0;i--)
			{
				if(rootControl.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("frame"))
				{
					EFrameControl frameObj = (EFrameControl) rootControl.getM_arrFrameControls().get(i);
					if(frameObj.isIsSubFormFrame())
					{
						rootControl.getM_arrFrameControls().remove(frameObj);
					}
				}
				else
				{
					EHeaderFrameControl frameObj = (EHeaderFrameControl) rootControl.getM_arrFrameControls().get(i);
					if(frameObj.isIsSubFormFrame())
					{
						rootControl.getM_arrFrameControls().remove(frameObj);
					}
				}
			}
			EButtonControl buttonControl = (EButtonControl)session.getAttribute("SubFormObject");
			ArrayList <IControl> objList = new ArrayList<IControl>();
		    IControl objfrm;
		    IControl iheaderFrame;
			if("FF".equals(m_strFormType))
			{
				iheaderFrame = EControlUtility.getNewEControl("headerframe",m_objFormDef.getControlIdCounterMap(),"","FF",m_strFormName);
			}
			else
			{
				iheaderFrame = EControlUtility.getNewEControl("headerframe",m_objFormDef.getControlIdCounterMap(),"","","");
			}
			if(buttonControl.getFrameList().isEmpty())
			{
				EHeaderFrameControl headerFrame = (EHeaderFrameControl)iheaderFrame;
				headerFrame.setIsHeaderSection(true);
				headerFrame.setIsSubFormFrame(true);
			    rootControl.getM_arrFrameControls().add(headerFrame);
			}
			else
			{
				for (int i = 0; i < buttonControl.getFrameList().size(); i++)
			    {
				   objfrm = buttonControl.getFrameList().get(i);
				   
				   int rootChilds =  rootNode.getChildElements().size();
				   for(int ic=0;ic<rootChilds;ic++)
				   {
					   if("HeaderFrame".equals(rootNode.getChildElements().get(ic).getLocalName()) || "Frame".equals(rootNode.getChildElements().get(ic).getLocalName()) )
					   {
						   if("HeaderFrame".equals(rootNode.getChildElements().get(ic).getLocalName()))
						   {
							   objfrm = EControlUtility.getNewEControl("headerframe",m_objFormDef.getControlIdCounterMap(),"","","");
						   }
						   else
						   {
							   objfrm = EControlUtility.getNewEControl("frame",m_objFormDef.getControlIdCounterMap(),"","","");
						   }
						   objfrm.parseControlElement(rootNode.getChildElements().get(ic));
					   } 
				   }
			    }
				 Cloner objCloner = new Cloner();
				 objList =  (ArrayList) objCloner.deepClone( buttonControl.getFrameList());
				 for (int i = 0; i < objList.size(); i++)
				 {
				    rootControl.getM_arrFrameControls().add(objList.get(i));
				 }
			}
			
			m_objFormDef.populateHashMap(m_objFormDef.getHmcontrols());
			
			Element groupInfo = rootNode.getFirstChildElement("GroupInfo");
			if(groupInfo != null)
			    m_objFormDef.parseGroupInfo(groupInfo);
			
			Element controlGroupInfo = rootNode.getFirstChildElement("ControlGroupsInfo");
			
			if(session.getAttribute("AdvancedListViewColumnFrameLayoutObject") != null && session.getAttribute("AdvancedListViewColumnFrameLayoutObject") instanceof ETableControl)
			{
				ETableControl etableControl = (ETableControl)session.getAttribute("AdvancedListViewColumnFrameLayoutObject");
				controlGroupInfo  =etableControl.getControlSetInfo();
			}
			if(controlGroupInfo !=null)
				m_objFormDef.parseControlGroupInfo( rootNode,"subform",m_strOpenedSubFormControlId);
		}
		else if("2".equalsIgnoreCase(m_strAction))
		{
			IControl newframe = new EFrameControl();
			Builder build = new Builder();
			IControl listviewObject =  (IControl)session.getAttribute("ListViewColumnFrameLayoutObject");
			if(((EControl)listviewObject).getM_objControlStyle().isM_bAdvancedListview())
			{
				//If Advanced Listview
			}
			String frameXML = (String) session.getAttribute("ListViewFrameLayoutXML");
			try
			{
				Document doc = null;
				doc =  build.build(new StringReader(IFormUtility.loadXML(frameXML)));
				Element rootNode = doc.getRootElement();
				Elements frames = rootNode.getChildElements("Frame");
				//get single frame
				Element frame = frames.get(0);
				
				((EFrameControl)newframe).setControlIdCounterMap(IFormUtility.getNewControlIdCounterMap());
				
				if("FF".equals(m_strFormType))
				{
					Attribute fname = new Attribute("FormName",this.m_strFormName);
					Attribute ftype = new Attribute("FormType",this.m_strFormType);
					frame.addAttribute(fname);
					frame.addAttribute(ftype);
				}
				newframe.parseControlElement(frame);
				((EFrameControl)newframe).setM_strControlId("columnFrameLayout");
				((EFrameControl)newframe).setIsListViewColumFrameLayout(true);
				((EControl)newframe).setIsRendered(true);
				
				ERootControl rootControl = (ERootControl)m_objFormDef.getM_objRootControl();
				IControl eFrame = rootControl.getM_arrFrameControls().get(rootControl.getM_arrFrameControls().size()-1);
				if(eFrame.getControlType().equalsIgnoreCase("frame"))
				{
					EFrameControl lastFrameControl = (EFrameControl)rootControl.getM_arrFrameControls().get(rootControl.getM_arrFrameControls().size()-1);
					if(lastFrameControl.isIsListViewColumFrameLayout())
					{
						rootControl.getM_arrFrameControls().set((rootControl.getM_arrFrameControls().size()-1), newframe);
					}
					else
					{
						((ERootControl)m_objFormDef.getM_objRootControl()).getM_arrFrameControls().add(newframe);
					}
				}
				else
				{
					((ERootControl)m_objFormDef.getM_objRootControl()).getM_arrFrameControls().add(newframe);
				}
				
				
				m_objFormDef.populateHashMap(m_objFormDef.getHmcontrols());
				
				Element groupInfo = rootNode.getFirstChildElement("GroupInfo");
				if(groupInfo != null)
					m_objFormDef.parseGroupInfo(groupInfo);
			}
			catch(Exception ex)
			{
				NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(),"IFormDesigner","Exception in initializing ListViewFrameLayout: init()..."+ex.getMessage(), ex);
			}
		}
		else if("6".equalsIgnoreCase(m_strAction))
		{
			setIformSession(new IFormSession( request ) );
			m_striFormUUID = IFormUtility.escapeHtml4(request.getParameter("iForm_UUID"));
			m_str_iform_uuid = IFormUtility.escapeHtml4(request.getParameter("iForm_UUID"));
			m_striFormRID = IFormUtility.escapeHtml4(request.getParameter("if-rid"));
			m_strDataFieldXml="";
			m_strExistingFormId="-1";
			if(request.getParameter("variableDefinition")!=null)
			{
				File f = new File(request.getParameter("variableDefinition"));
				if(f != null && f.exists())
				{
					Builder build = new Builder();
					Document doc = null;
					try 
					{
						doc = build.build(f);
					}
					catch(Exception ex)
					{
						
					}
					if(doc != null)
					{
						m_strDataFieldXml = doc.toXML();
					}
					
				}
			}
			if(request.getParameter("FormBuffer")!=null)
			{
				File f = new File(request.getParameter("FormBuffer"));
				if(f != null && f.exists())
				{
					Builder build = new Builder();
					Document doc = null;
					try 
					{
						doc = build.build(f);
					}
					catch(Exception ex)
					{
						
					}
					if(doc != null)
					{
						m_strFormBuffer = doc.toXML();
					}
					
				}
				else
				{
					m_strFormBuffer = "";
				}
			}
			else
				m_strFormBuffer = "";
			m_bNew = !m_strFormBuffer.contains("FormDef");
		
			try
			{
				if(m_bNew)
				{
					m_strFormId = IFormUtility.escapeHtml4(request.getParameter("FormId"));
					// Default column is 1
					m_strColumns ="1";
					
					m_objFormDef = new FormDef(m_strFormId,m_strFormName, m_strColumns);
					m_objFormDef.setM_strThemeId(m_strThemeId);
					m_objFormDef.initializeObjects(this.getIFormSession());
					
					addNewHeaderFrame();
					populateVariableList();// List of Variables
				}
				else
				{
					populateSavedFormData();
					populateVariableList();// List of Variables
				}
				if(m_bNew)
				{
					this.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().setM_bHideHeader(false);
				}
			}
			catch(Exception ex)
			{
				
			}
			m_strAction="";
			
			m_strCallFrom = IFormUtility.escapeHtml4(request.getParameter("From"));
			return "6";	
		}
		else
		{
			
			setIformSession(new IFormSession( request ) );
			
			m_strAction="";
			m_strFormBuffer="";
			m_strElementCount="";
			m_strOperation="";
			try{
			m_strFormName = URLDecoder.decode( IFormUtility.escapeHtml4(request.getParameter("FormName")), "UTF-8");
			}catch(Exception ex)
			{
				NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(),"IFormDesigner","Exception in initializing IFormDesigner: init()..."+ex.getMessage(), ex);
			}
			m_strFormType = IFormUtility.escapeHtml4(request.getParameter("FormType"));
			if(!"".equals(IFormUtility.escapeHtml4(request.getParameter("calledFrom"))) && (IFormUtility.escapeHtml4(request.getParameter("calledFrom")) != null) && (IFormUtility.escapeHtml4(request.getParameter("FormType")) == null)){
				
				m_strFormType = IFormUtility.escapeHtml4(request.getParameter("calledFrom"));
			}

			m_strTemplateName =  IFormUtility.escapeHtml4(request.getParameter("TemplateName"));
			try{
				if(!(m_strTemplateName.isEmpty())&&(m_strTemplateName != null)&&(!"null".equalsIgnoreCase(m_strTemplateName)))
					m_strTemplateName = URLDecoder.decode(m_strTemplateName, "UTF-8");
			}catch(Exception ex)
			{}
			
			m_strFormId = IFormUtility.escapeHtml4(request.getParameter("FormId"));
			m_strRegisteredMode = IFormUtility.escapeHtml4(request.getParameter("RegisteredMode"));
			m_strDeviceType = IFormUtility.escapeHtml4(request.getParameter("DeviceType"));
			m_strExistingFormId =IFormUtility.escapeHtml4(request.getParameter("ExistingFormId"));
			m_striFormUUID= IFormUtility.escapeHtml4(request.getParameter("iForm_UUID"));
			m_str_iform_uuid= IFormUtility.escapeHtml4(request.getParameter("iForm_UUID"));
			m_striFormRID= IFormUtility.escapeHtml4(request.getParameter("if-rid"));
			rid_ilistmodal = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/ilistmodal.app");
			rid_theme = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/theme.app");
			rid_eventConfig = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/eventConfig.app");
			rid_groups = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/groups.app");
			rid_zonedefinition = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/zonedefinition.app");
			rid_download = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/download.app");
			rid_downloadControl = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/downloadControl.app");
			rid_downloadFrame = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/downloadFrame.app");
			rid_Frame = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/frame.app");
			rid_FrameControl = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/frameControl.app");
			rid_SheetHandling = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/SheetHandling.app");
			rid_columnComboList = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/columnComboList.app");
			rid_customControlProps = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/customControlProps.app");
			rid_customWebService = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/customWebService.app");
			rid_webServiceMapping = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/webServiceMapping.app");
			rid_Table = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/table.app");
			rid_mdmConfiguration = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/mdmConfiguration.app");
			rid_upload = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/upload.app");
			rid_frameUpload = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/frameUpload.app");
			rid_imageupload = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/imageupload.app");
			rid_picture = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/picture.app");
			rid_tabupload = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/tabupload.app");
			rid_idesign = IFormUtility.generateTokens(request, request.getContextPath() + "/components/designer/idesign.app");
			m_strApplicationName =  IFormUtility.escapeHtml4(request.getParameter("ApplicationName"));
			if(request.getParameter("ApplicationId")!=null){
				m_strAppId =  IFormUtility.escapeHtml4(request.getParameter("ApplicationId"));
			}
			if(("undefined".equals(m_strExistingFormId)))
			{
				m_strExistingFormId = "-1";
			}
			else
			{
				setM_bInheritData(true);
			}
			
			try
			{
				if(m_strRegisteredMode!=null){
					getFormBuffer();
				}
				m_bNew = !m_strFormBuffer.contains("FormDef");

				if(m_bNew)
				{
					m_strFormId = IFormUtility.escapeHtml4(request.getParameter("FormId"));
					// Default column is 1
					m_strColumns ="1";
					
					m_objFormDef = new FormDef(m_strFormId,m_strFormName, m_strColumns);
					m_objFormDef.setM_strThemeId(m_strThemeId);
					m_objFormDef.initializeObjects(this.getIFormSession());
					
					addNewHeaderFrame();
				}
				else
				{
					populateSavedFormData();
				}
				
				if(m_bNew)
				{
					this.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().setM_bHideHeader(false);
				}
				
				populateVariableList();// List of Variables
				populateFragmentMap();// Fragment Map
			}
			catch(Exception ex)
			{
				NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(),"IFormDesigner","Exception in initializing IFormDesigner: init()..."+ex.getMessage(), ex);
			}
		}
		return m_strAction;
	}


	/**
	 * Session-scoped designer bean that keeps the form being edited, its variable list and the field
	 * validation map across requests of one user session.
	 */


    /**
     * Reads the request parameters that describe the form to open, then either builds a new form
     * definition or loads the saved one. All state is reset from the current request, so it must
     * run before any other method on a fresh open.
     */
    public void init() {

        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        m_strOpenedSubFormControlId = "";
        String strAction = getParameter("action");
        setIformSession(new IFormSession(request, m_strDataJSON));
        strAction = "2";
        m_strFormBuffer = "";
        try {
            // If decoding fails, the error is logged and the previous form name is kept rather
            // than aborting initialisation.
            m_strFormName = URLDecoder.decode(getParameter("FormName"), "UTF-8");
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "Exception in initializing IFormDesigner: init()..." + ex.getMessage(), ex);
        }
        m_strFormId = getParameter("formId");

        if (getParameter("ApplicationId") != null) {
            m_strAppId = getParameter("ApplicationId");
        }
        m_strRegisteredMode = getParameter("regMode");
        m_strDeviceType = getParameter("DeviceType");
        m_strFormType = getParameter("formType");

        // The structure name is the text between the parentheses of the data field URL
        m_strStructureName = getParameter("DataFieldUrl");
        // Takes only the text between the first "(" and the next ")": "Data(CustStruct)" gives
        // "CustStruct". A URL with "(" but no ")" keeps everything after the "(".
        if (m_strStructureName.contains("(")) {
            m_strStructureName = m_strStructureName.split("\\(")[1];
            m_strStructureName = m_strStructureName.split("\\)")[0];
        } else {
            m_strStructureName = "";
        }

        m_strExistingFormId = getParameter("ExistingFormId");
        m_strTemplateName = getParameter("TemplateName");
        try {
            if (!m_strTemplateName.isEmpty() && m_strTemplateName != null && !"null".equalsIgnoreCase(m_strTemplateName)) {
                m_strTemplateName = URLDecoder.decode(m_strTemplateName, "UTF-8");
            }
        } catch (Exception ex) {
        }
        // Forms of type TF and GT carry no application name, so the session gets an empty one for
        // them.
        if (m_strFormType != null && (m_strFormType.equalsIgnoreCase("TF") || m_strFormType.equalsIgnoreCase("GT"))) {
            m_strApplicationName = "";
        } else {
            m_strApplicationName = getParameter("ApplicationName");
        }
        getIformSession().setM_strApplicationName(m_strApplicationName);

        // Only the literal "undefined" means there is no existing form, and it is stored as "-1".
        // Any other value, including null, switches on data inheritance.
        if ("undefined".equals(m_strExistingFormId)) {
            m_strExistingFormId = "-1";
        } else {
            setM_bInheritData(true);
        }
        try {
            // With no registered mode the buffer stays empty, so the form is always treated as
            // new.
            if (m_strRegisteredMode != null) {
                getFormBuffer();
            }
            // A form counts as saved only when its buffer contains the text "FormDef". Otherwise a
            // fresh definition with one column and a header frame is created.
            m_bNew = !m_strFormBuffer.contains("FormDef");
            if (m_bNew) {
                m_strFormId = getParameter("formId");
                m_strColumns = "1";
                m_objFormDef = new FormDef(m_strFormId,
                        m_strFormName, m_strColumns);
                m_objFormDef.setM_strThemeId(m_strThemeId);
                m_objFormDef.initializeObjects(getIFormSession());
                addNewHeaderFrame();
            } else {
                populateSavedFormData();
            }
        } catch (Exception ex) {
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "Exception in initializing IFormDesigner: init()..." + ex.getMessage(), ex);
        }
    }

    /**
     * Fills the form's fragment map, keyed by fragment name. A fragment whose name repeats
     * replaces the earlier entry.
     */
    public void populateFragmentMap() {
        if (getIFormSession().getM_objIFormCabinetInfo() != null) {
            String appServerAddress = getIFormSession().getM_objIFormCabinetInfo().getM_strServerIP();
            // Throws NumberFormatException if the stored port is not numeric. This call is outside
            // the try blocks below.
            int appServerPort = Integer.parseInt(getIFormSession().getM_objIFormCabinetInfo().getM_strServerPort());
            String applicationName = "account-opening";
            // The fragment list is fetched only when an application name is present. The other
            // branch parses whatever m_strFragmentXml already holds, in the UserDefinedType
            // layout.
            if (m_strApplicationName != null && !"".equals(m_strApplicationName)) {
                applicationName = m_strApplicationName;
                m_strFragmentXml = CommonUtility.getFragmentListBuffer(getIFormSession(), applicationName, appServerAddress, appServerPort);
                try {
                    Builder build = new Builder();
                    Document doc = null;
                    if (!"".equals(m_strFragmentXml)) {
                        doc = build.build(new StringReader(IFormUtility.loadXML(m_strFragmentXml)));
                        Element rootNode = doc.getRootElement();
                        // A missing SubForms or child element throws here, and the catch below
                        // ends the loop quietly, keeping only the fragments added so far.
                        Element subFormsElement = rootNode.getFirstChildElement("SubForms");

                        Elements subFormElements = subFormsElement.getChildElements("SubForm");
                        for (int i = 0; i < subFormElements.size(); i++) {
                            Element subFormElement = subFormElements.get(i);
                            String fragmentName = subFormElement.getFirstChildElement("FragmentName").getValue();
                            String fragmentId = subFormElement.getFirstChildElement("FragmentId").getValue();
                            String projectId = subFormElement.getFirstChildElement("ProjectId").getValue();

                            IFormFragInfo fragment = new IFormFragInfo();
                            fragment.setM_strFragname(fragmentName);
                            fragment.setM_strFragId(fragmentId);
                            fragment.setM_strProjectID(projectId);

                            m_objFormDef.getM_objFragmentMap().put(fragmentName, fragment);
                        }

                    }

                } catch (Exception ex) {
                }
            } else {
                try {
                    Builder build = new Builder();
                    Document doc = null;
                    if (!"".equals(m_strFragmentXml)) {
                        doc = build.build(new StringReader(IFormUtility.loadXML(m_strFragmentXml)));
                        Element rootNode = doc.getRootElement();
                        Elements userDefinedType = rootNode.getChildElements("UserDefinedType");
                        for (int j = 0; j < userDefinedType.size(); j++) {
                            Element subuserDefinedType = userDefinedType.get(j);
                            Element complexStruct = subuserDefinedType.getFirstChildElement("ComplexStructure");
                            Element variableList = subuserDefinedType.getFirstChildElement("Variables");

                            ArrayList<String> queList = new ArrayList<>();

                            if (variableList != null) {
                                Elements variableListElements = variableList.getChildElements("Variable");
                                for (int i = 0; i < variableListElements.size(); i++) {
                                    String queVarName = variableListElements.get(i).getValue();
                                    queList.add(queVarName);
                                }
                            }
                            Element subFormsElement = subuserDefinedType.getFirstChildElement("Fragments");

                            Elements subFormElements = subFormsElement.getChildElements("Fragment");
                            for (int i = 0; i < subFormElements.size(); i++) {
                                Element subFormElement = subFormElements.get(i);
                                String fragmentName = subFormElement.getFirstChildElement("FragmentName").getValue();
                                String fragmentId = subFormElement.getFirstChildElement("FragmentId").getValue();

                                IFormFragInfo fragment = new IFormFragInfo();
                                fragment.setM_strFragname(fragmentName);
                                fragment.setM_strFragId(fragmentId);
                                // Every fragment of one user-defined type shares the same queue
                                // list instance.
                                fragment.setQueueList(queList);

                                m_objFormDef.getM_objFragmentMap().put(fragmentName, fragment);
                            }

                        }

                    }

                } catch (Exception ex) {

                }

            }
        }
    }

    /**
     * Builds the variable list from the VariableDefination section of the data field XML. For form
     * types F and FF with selected MDM tables, it also adds the variables derived from those
     * tables.
     */
    public void populateVariableList() throws Exception {
        String strVariableXml = "";
        String strOutXml = "";
        new String(new byte[]{21});

        IFormXMLParser xmlParser = new IFormXMLParser();
        xmlParser.SetInputXML(m_strDataFieldXml);
        strVariableXml = xmlParser.GetValueOf("VariableDefination");

        if (("F".equals(m_strFormType) || "FF".equals(m_strFormType)) && (m_objFormDef.getM_objMDMData() != null) && (m_objFormDef.getM_objMDMData().getSelectedTables().size() > 0)) {
            strVariableXml = strVariableXml + generateVariableDefinitionFromMDM();
        }

        if (!"".equals(strVariableXml)) {
            // Wrapping gives the section and any appended MDM variables a single root element, so
            // the result can be parsed. An empty section stays empty, and that yields an empty
            // list.
            strVariableXml = "<" + "VariableDefination" + ">" + strVariableXml + "</" + "VariableDefination" + ">";
        }
        paarseVariableList(reduceVariableXml(strVariableXml), null);

    }

    /**
     * Returns the concatenated Variable XML for all selected MDM tables, or whatever was built
     * before an exception.
     */
    public String generateVariableDefinitionFromMDM() {
        String variableXML = "";
        try {
            int variableId = 58;
            if (m_objFormDef.getM_objMDMData() != null) {
                for (int i = 0; i < m_objFormDef.getM_objMDMData().getSelectedTables().size(); i++) {
                    DataObjectInterface entity = m_objFormDef.getM_objMDMData().getSelectedTables().get(i);
                    String getTableDefinitionOutput = MDMApi.getTableDefinition(getIformSession(), entity, "1");
                    if (getTableDefinitionOutput != null) {

                        Builder builder = new Builder();
                        Document doc = builder.build(new StringReader(IFormUtility.loadXML(getTableDefinitionOutput)));
                        // Each table definition is also parsed into the data object found by the
                        // alias of the first selected table.
                        int variableIdStart = 58;
                        Element rootNode = doc.getRootElement();
                        DataObjectInterface tableObject = CommonUtility.getDataObject(m_objFormDef, m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName());
                        CommonUtility.parseTableDefinitionXML(rootNode, variableIdStart, tableObject);

                        // A blank definition adds no variables, but its id is still used up.
                        if (getTableDefinitionOutput.trim().length() != 0) {
                            variableXML += CommonUtility.parseTableDefinitionForVariableXML(getTableDefinitionOutput, variableId, 0).toXML();
                        }
                    }
                    // The id advances once per selected table even when no definition came back,
                    // so table i always gets id 58 + i. For example, the third table gets 60.
                    variableId++;
                }
            }

        } catch (Exception ex) {
        }

        return variableXML.toString();
    }

    /**
     * Appends one user-scoped, non-native Variable element built from an MDM column, with an empty
     * default value and bounded length.
     */
    public void appendColumnVariableInformation(StringBuilder sb, EntityAttribute columnAttribute, int variableId) {
        Element variable = new Element("Variable");
        variable.addAttribute(new Attribute("VariableName", columnAttribute.getEntityName()));
        variable.addAttribute(new Attribute("SystemDefinedName", columnAttribute.getEntityName()));
        variable.addAttribute(new Attribute("VariableId", Integer.toString(variableId)));
        variable.addAttribute(new Attribute("VariableType", CommonUtility.getVariableTypeFromMDMColumn(columnAttribute)));
        variable.addAttribute(new Attribute("VariableScope", "U"));
        variable.addAttribute(new Attribute("ExtObjectId", "0"));
        variable.addAttribute(new Attribute("DefaultValue", ""));
        variable.addAttribute(new Attribute("VariableLength", columnAttribute.getM_strLength()));
        variable.addAttribute(new Attribute("VarPrecision", CommonUtility.getVariablePrecisionFromMDMColumn(columnAttribute)));
        variable.addAttribute(new Attribute("Unbounded", "N"));
        variable.addAttribute(new Attribute("NonNative", "Y"));
        sb.append(variable.toXML());
    }

    /**
     * The first nine characters hold the offset. For example, "       12..." gives 12. Non-numeric
     * text gives -5.
     */
    private int getPictureOffset(String pLine) {
        int iBaseValue = 0;
        try {
            iBaseValue = Integer.parseInt(pLine.substring(0, 9).trim());
        } catch (NumberFormatException ex) {
            iBaseValue = -5;
        }
        return iBaseValue;
    }

    /**
     * Reads a text field's properties by fixed token positions. Each skip count matches the layout
     * of the control line, so reordering any read shifts every later value.
     */
    private void fillTextFieldProperties(NGStringTokenizer objTokens, String[] mappedVar, HashMap propStorage) {
        try {
            objTokens.skipTokens(5);
            String enable = objTokens.nextToken();
            propStorage.put("Enable", Boolean.valueOf(enable));
            propStorage.put("Visible", Boolean.valueOf(objTokens.nextToken()));
            objTokens.skipTokens(2);
            propStorage.put("DataType", "Text");
            // Codes other than 1 to 6 leave DataType as "Text".
            switch (Integer.parseInt(objTokens.nextToken())) {
                case 1:
                    propStorage.put("DataType", "Integer");
                    break;
                case 2:
                    propStorage.put("DataType", "Date");
                    break;
                case 3:
                    propStorage.put("DataType", "Long");
                    break;
                case 4:
                    propStorage.put("DataType", "Float");
                    break;
                case 5:
                    propStorage.put("DataType", "Time");
                    break;
                case 6:
                    propStorage.put("DataType", "Boolean");
            }
            objTokens.skipTokens(20);
            propStorage.put("ReadOnly", Boolean.valueOf(objTokens.nextToken()));
            objTokens.skipTokens(1);
            propStorage.put("TextAlign", "left");
            // Codes other than 1 and 2 leave alignment as "left".
            switch (Integer.parseInt(objTokens.nextToken())) {
                case 1:
                    propStorage.put("TextAlign", "right");
                    break;
                case 2:
                    propStorage.put("TextAlign", "center");
                    break;
            }
            objTokens.skipTokens(1);
            propStorage.put("Mandatory", Boolean.valueOf(objTokens.nextToken()));
            objTokens.skipTokens(2);
            String strPattern = objTokens.nextToken();
            if (strPattern != null && strPattern.trim().length() > 0) {
                try {
                    Builder objBuilder = new Builder();
                    Element rootNode = objBuilder.build(new StringReader(IFormUtility.loadXML(strPattern))).getRootElement();
                    // The pattern root may lack CP. It must carry A, S, N and SC, or the inner
                    // catch drops every flag after the missing one while keeping the ones already
                    // stored.
                    Attribute objCustPat = rootNode.getAttribute("CP");
                    String strValue = objCustPat != null ? objCustPat.getValue() : null;
                    if (strValue != null && strValue.trim().length() > 0) {
                        propStorage.put("CustomPattern", strValue);
                    }
                    if (rootNode.getAttribute("A").getValue().equalsIgnoreCase("Y")) {
                        propStorage.put("Alphabets", "true");
                    }
                    if (rootNode.getAttribute("S").getValue().equalsIgnoreCase("Y")) {
                        propStorage.put("Spaces", "true");
                    }
                    if (rootNode.getAttribute("N").getValue().equalsIgnoreCase("Y")) {
                        propStorage.put("Numerals", "true");
                    }
                    strValue = rootNode.getAttribute("SC").getValue();
                    if (strValue.trim().length() > 0) {
                        char[] cChars = strValue.toCharArray();
                        StringBuilder sb = new StringBuilder();
                        // The special characters are copied unchanged, one by one.
                        for (int i = 0; i < cChars.length; i++) {
                            sb.append(cChars[i]);
                        }
                        propStorage.put("SpecialCharacters", sb.toString());
                    }
                } catch (Exception ex) {
                }
            }
            // Stored under the field part of the mapping even when the pattern block failed. If an
            // earlier token read throws, nothing is stored.
            m_objDFValidationMap.put(mappedVar[1], propStorage);
        } catch (Exception ex) {
        }
    }

    /**
     * Combo boxes keep only the enable, visible and mandatory flags, read at their own fixed
     * offsets.
     */
    private void fillComboFieldProperties(NGStringTokenizer objTokens, String[] mappedVar, HashMap propStorage) {
        try {
            objTokens.skipTokens(4);
            String enable = objTokens.nextToken();
            propStorage.put("Enable", Boolean.valueOf(enable));
            propStorage.put("Visible", Boolean.valueOf(objTokens.nextToken()));
            objTokens.skipTokens(20);
            propStorage.put("DataType", "ComboBox");
            String mandatory = objTokens.nextToken();
            propStorage.put("Mandatory", Boolean.valueOf(mandatory));
            m_objDFValidationMap.put(mappedVar[1], propStorage);
        } catch (Exception ex) {
        }
    }

    private void fillCheckBoxFieldProperties(NGStringTokenizer objTokens, String[] mappedVar, HashMap propStorage) {
        try {
            objTokens.skipTokens(5);
            String enable = objTokens.nextToken();
            propStorage.put("Enable", Boolean.valueOf(enable));
            propStorage.put("Visible", Boolean.valueOf(objTokens.nextToken()));
            m_objDFValidationMap.put(mappedVar[1], propStorage);
        } catch (Exception ex) {
        }
    }

    /**
     * Date pickers use a shorter skip before the mandatory flag than combo boxes do.
     */
    private void fillDateFieldProperties(NGStringTokenizer objTokens, String[] mappedVar, HashMap propStorage) {
        try {
            objTokens.skipTokens(4);
            String enable = objTokens.nextToken();
            propStorage.put("Enable", Boolean.valueOf(enable));
            propStorage.put("Visible", Boolean.valueOf(objTokens.nextToken()));
            objTokens.skipTokens(13);
            propStorage.put("DataType", "DatePicker");
            String mandatory = objTokens.nextToken();
            propStorage.put("Mandatory", Boolean.valueOf(mandatory));
            m_objDFValidationMap.put(mappedVar[1], propStorage);
        } catch (Exception e) {
        }
    }

    private void fillRadioFieldProperties(NGStringTokenizer objTokens, String[] mappedVar, HashMap propStorage) {
        try {
            objTokens.skipTokens(5);
            String enable = objTokens.nextToken();
            propStorage.put("Enable", Boolean.valueOf(enable));
            propStorage.put("Visible", Boolean.valueOf(objTokens.nextToken()));
            m_objDFValidationMap.put(mappedVar[1], propStorage);
        } catch (Exception ex) {
        }
    }

    /**
     * The line starts with the control type, then "name;field". Controls with no field part are
     * ignored, and unknown types get no entry.
     */
    private void checkExistingValidation(NGStringTokenizer objTokens) {
        String objectType = objTokens.nextToken();
        String[] mappedVar = getNameAndField(objTokens.nextToken());
        if (mappedVar[1] == null) {
            return;
        }
        HashMap propStorage = new HashMap();
        if ("TXT".equalsIgnoreCase(objectType)) {
            fillTextFieldProperties(objTokens, mappedVar, propStorage);
        } else if ("CBO".equalsIgnoreCase(objectType)) {
            fillComboFieldProperties(objTokens, mappedVar, propStorage);
        } else if ("CHK".equalsIgnoreCase(objectType)) {
            fillCheckBoxFieldProperties(objTokens, mappedVar, propStorage);
        } else if ("DPKR".equalsIgnoreCase(objectType)) {
            fillDateFieldProperties(objTokens, mappedVar, propStorage);
        } else if ("OPT".equalsIgnoreCase(objectType)) {
            fillRadioFieldProperties(objTokens, mappedVar, propStorage);
        }

    }

    /**
     * Splits "name;field" into two parts. Without a ";" the field part is null. Each non-null
     * field is recorded, and once any field is recorded, the variable list is restricted to those
     * fields.
     */
    private String[] getNameAndField(String pInputString) {
        String[] strTemp = new String[2];
        NGStringTokenizer stTokens = new NGStringTokenizer(pInputString, ";");
        strTemp[0] = stTokens.nextToken();
        if (stTokens.hasMoreTokens()) {
            strTemp[1] = stTokens.nextToken();
        }
        if (strTemp[1] != null) {
            m_lsFields.add(strTemp[1]);
        }
        return strTemp;
    }

    /**
     * Parses all the text after the first "=" that follows the tag. For example, "W= 120" gives
     * 120. Trailing text makes parsing fail, which logs the error and returns 0, as does a missing
     * tag.
     */
    private int getValueofTag(String pControlInfo, String pTag) {
        int iPos = pControlInfo.indexOf(pTag);
        if (iPos >= 0) {
            try {
                return Integer.parseInt(pControlInfo.substring(pControlInfo.indexOf("=", iPos + 1) + 1).trim());
            } catch (NumberFormatException ex) {
                NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method getValueofTag:removeFrame()..." + ex.getMessage(), ex);
                return 0;
            }
        }
        return 0;
    }

    /**
     * Rebuilds the variable list, the select items and the JSON from scratch. A file, when given
     * and present, is used instead of the XML string.
     */
    public void paarseVariableList(String strVariableXml, File f) throws ValidityException, ParsingException, IOException {
        m_variableList = new ArrayList<>();
        m_variableListSelectems = new ArrayList<>();
        objJson = new JSONObject();
        JSONArray objJsonArray = new JSONArray();

        Builder build = new Builder();

        if (!"".equals(strVariableXml)) {
            Document doc;
            if (f != null && f.exists()) {
                doc = build.build(f);
            } else {
                doc = build.build(new StringReader(IFormUtility.loadXML(strVariableXml)));
            }
            Element rootNode = doc.getRootElement();
            Elements Variables = null;
            Element Variable = null;
            Variables = rootNode.getChildElements("Variable");
            int iVarCount = Variables.size();
            // The placeholder goes first so that it heads the select list, and it is added only
            // when there is XML to parse.
            m_variableListSelectems.add(new SelectItem("--Select--", "--Select--"));
            for (int iLoop = 0; iLoop < iVarCount; iLoop++) {
                JSONObject objJsontemp = new JSONObject();
                Variable = Variables.get(iLoop);

                WDVariableInfo objWDVariableInfo = new WDVariableInfo(Variable);
                objWDVariableInfo.setM_strQualifiedName(objWDVariableInfo.getM_strName());
                // A variable is kept when the form type is FF, no fields are recorded, its name is
                // among the recorded fields, or there is no existing form id.
                if ("FF".equals(m_strFormType) || m_lsFields.isEmpty() || m_lsFields.contains(objWDVariableInfo.getM_strName()) || m_strExistingFormId == null) {

                    // Type "11" variables add their children to the complex-variable map and the
                    // JSON, and get no JSON entry of their own. They still appear in the select
                    // list and the variable list.
                    if (objWDVariableInfo.getM_strType().equals("11")) {
                        objWDVariableInfo.readChildren(m_ComplexVariablesMap, Variable.getChildElements(), objJsonArray);
                    }
                    if (!objWDVariableInfo.getM_strType().equals("11")) {
                        objJsontemp.put("name", objWDVariableInfo.getM_strName());
                        // The title is the display type plus the length. For example, a length of
                        // 50 gives "<type>(50)".
                        objJsontemp.put("title", getDataFieldType(objWDVariableInfo.getM_strType()) + "(" + objWDVariableInfo.getM_strLength() + ")");
                        objJsontemp.put("Unbounded", objWDVariableInfo.getM_strUnbounded());
                        objJsontemp.put("Precision", objWDVariableInfo.getM_strPrecision());
                        if (objWDVariableInfo.isM_bNonNativeFlag()) {
                            objJsontemp.put("NonNative", "Y");
                        }
                        objJsonArray.add(objJsontemp);
                    }

                    m_variableListSelectems.add(new SelectItem(objWDVariableInfo.getM_strName(), objWDVariableInfo.getM_strName()));
                    m_variableList.add(objWDVariableInfo);
                }
            }
        }
        // With empty input, this is "[]" and both lists stay empty without the placeholder.
        m_strObjJson = objJsonArray.toJSONString();

    }



   

    /**
     * Narrows the variable JSON to the branch named by a dotted mapped field, so it can be shown
     * as the advanced list view's variables. The full JSON is kept as the "old" JSON before it is
     * overwritten, so it can be restored. Every exception is swallowed, so a failed parse leaves
     * the fields as they were at the point of failure.
     */
    public void parseVariableListForAdvancedListview(String strListviewMappedField) throws ParseException {

        try {
            String Json = this.getM_strObjJson();
            JSONParser parser = new JSONParser();
            JSONArray listviewMappedFieldChildArray = new JSONArray();
            JSONArray objJsonArray = (JSONArray) parser.parse(Json);
            String[] valueArray = strListviewMappedField.split("\\.");
            // A name with no dot is matched only at the top level, and every top-level entry with
            // that name is kept.
            if (valueArray.length > 1) 
            {
                listviewMappedFieldChildArray = parseJsonForAdvancedListview(objJsonArray, valueArray, valueArray.length);
            } else {
                for (int jsonIndex = 0; jsonIndex < objJsonArray.size(); jsonIndex++) {
                    JSONObject jsonObject = (JSONObject) parser.parse(objJsonArray.get(jsonIndex).toString());
                    if (jsonObject.get("name").equals(valueArray[0])) {
                        jsonObject.put("Unbounded", "N");
                        listviewMappedFieldChildArray.add(jsonObject);
                    }
                }
            }

        	this.setM_strAdvancedListviewOldVariableJSON(this.getM_strObjJson());
            this.setM_strObjJson(listviewMappedFieldChildArray.toString());
            valueArray = strListviewMappedField.split("\\.");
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
            for (int jsonIndex = 0; jsonIndex < objJsonArray.size(); jsonIndex++) {
                JSONObject jsonObject = (JSONObject) parser.parse(objJsonArray.get(jsonIndex).toString());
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
        if (StringUtils.isEmpty(m_strFrameIndex)) {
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
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe")) {
                m_bError = false;
                m_strErrorMsg = "";
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
                getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle().setM_bHideHeader(false);
            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            }

            for (int Oframe = 0; Oframe < eFrame.getM_arrEControls().size(); Oframe++) {
                if (eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("tab")) {
                    ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(Oframe);
                    for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++) {
                        ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
                        for (int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++) {
                            if (eSheet.getM_arrEControls().get(sheet).getControlType().equalsIgnoreCase("frame")) {
                                EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);
                                for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {
                                    clearAdvancedListviewMapping(tabFrameControl.getM_arrEControls().get(frame));
                                    setM_strOldCaptionValue(tabFrameControl.getM_arrEControls().get(frame).getM_strDataClassName());
                                }

                            } else {
                                clearAdvancedListviewMapping(eSheet.getM_arrEControls().get(sheet));
                                setM_strOldCaptionValue(eSheet.getM_arrEControls().get(sheet).getM_strDataClassName());
                            }
                        }
                    }

                } else {
                    clearAdvancedListviewMapping(eFrame.getM_arrEControls().get(Oframe));
                    setM_strOldCaptionValue(eFrame.getM_arrEControls().get(Oframe).getM_strDataClassName());
                }
            }
            // The control set entry is deleted while the frame is still in the list, because its
            // id is read from the list first.
            deleteControlFromControlSet(m_objFormDef, rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlId());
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
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe")) {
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
                            
                            if (((ECustomControl) econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocType")) 
                            {
                            	((ECustomControl) econtrol).getStyleList().get(i).setSelectedPropertyValue("DocType");
                            } else if (((ECustomControl) econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocName")) 
                            {
                            	((ECustomControl) econtrol).getStyleList().get(i).setSelectedPropertyValue("DocName");
                            } else if (((ECustomControl) econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocSize")) 
                            {
                            	((ECustomControl) econtrol).getStyleList().get(i).setSelectedPropertyValue("DocSize");
                            } else if (((ECustomControl) econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocComment")) 
                            {
                            	((ECustomControl) econtrol).getStyleList().get(i).setSelectedPropertyValue("DocComment");
                            } else if (((ECustomControl) econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocIndex")) 
                            {
                            	((ECustomControl) econtrol).getStyleList().get(i).setSelectedPropertyValue("DocIndex");
                            } else if (((ECustomControl) econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("DocControlID")) 
                            {
                            	((ECustomControl) econtrol).getStyleList().get(i).setSelectedPropertyValue("DocControlID");
                            } else if (((ECustomControl) econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("NoOfPageInDoc")) 
                            {
                            	((ECustomControl) econtrol).getStyleList().get(i).setSelectedPropertyValue("NoOfPageInDoc");
                            } else if (((ECustomControl) econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("Latitude")) 
                            {
                            	((ECustomControl) econtrol).getStyleList().get(i).setSelectedPropertyValue("Latitude");
                            } else if (((ECustomControl) econtrol).getStyleList().get(i).getSelectedProperty().equalsIgnoreCase("Longitude")) 
                            {
                            	((ECustomControl) econtrol).getStyleList().get(i).setSelectedPropertyValue("Longitude");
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





    public void removeElement() {
        ERootControl rootcontrol = (ERootControl) this.m_objFormDef.getM_objRootControl();
        try {
            IControl eFrame;
            // The frame and element indexes are strings kept on the bean and parsed on every
            // access. A non-numeric value is caught below and only logged, so no element is
            // removed.
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe")) {
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex));
            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex));
            }

            // A tab holds sheets, and a sheet may hold frames. Every nested control is visited, so
            // each has its list-view mapping cleared and its data class name recorded before the
            // tab goes.
            if (eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex)).getControlType().equalsIgnoreCase("tab")) {
                ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex));
                int i = 0;

                while (i < eTab.getM_arrTabSheetControls().size()) {
                    ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
                    int sheet = 0;

                    while (sheet < eSheet.getM_arrEControls().size()) {
                        if (eSheet.getM_arrEControls().get(sheet).getControlType().equalsIgnoreCase("frame")) {
                            EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);

                            // Only one level of frame inside a tab sheet is walked. Controls
                            // nested deeper are not visited here.
                            for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); ++frame) {
                                this.clearAdvancedListviewMapping(tabFrameControl.getM_arrEControls().get(frame));
                                // Each call overwrites the last one, so after the loops the old
                                // caption value holds the data class name of the last control
                                // visited.
                                this.setM_strOldCaptionValue(tabFrameControl.getM_arrEControls().get(frame).getM_strDataClassName());
                            }
                        } else {
                            this.clearAdvancedListviewMapping(eSheet.getM_arrEControls().get(sheet));
                            this.setM_strOldCaptionValue(eSheet.getM_arrEControls().get(sheet).getM_strDataClassName());
                        }

                        ++sheet;
                    }

                    ++i;
                }
            } else {
                this.clearAdvancedListviewMapping(eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex)));
                this.setM_strOldCaptionValue(eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex)).getM_strDataClassName());
            }

            IControl objCtrlToDelete = null;
            // The id and tile group are read before the element is removed from the frame list.
            // The later removal by index would make these lookups return a different control.
            String controlName = eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex)).getControlId();
            String tileGrpId = eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex)).getM_strTileGroupId();
            // Keep the tile group consistent when one of its members is removed
            if (tileGrpId != null && !"".equals(tileGrpId)) {
                TileGroup tilegrp = this.m_objFormDef.getM_objTileGroupInfoMap().get(tileGrpId);
                if (tilegrp != null) {
                    ArrayList<customStyle> tileGroupList = tilegrp.getGroupMembers();

                    int i;
                    EControl objControl1;
                    for (i = 0; i < tileGroupList.size(); ++i) {
                        if (tileGroupList.get(i).getSelectedProperty().equals(controlName)) {
                            // Groups with more than five members survive the removal. The
                            // neighbour in the frame takes over the first or last marker, and the
                            // entry is rebuilt from the shortened member list.
                            if (tileGroupList.size() > 5) {
                                if (i == 0) {
                                    // Removing the first member passes the first-control flag to
                                    // the control right after it in the frame. If the removed
                                    // control is last in the frame, this index runs past the end
                                    // of the list.
                                    objCtrlToDelete = eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex) + 1);
                                    ((EControl) objCtrlToDelete).setbTileGroupFirstCtrl(true);
                                }

                                // The index is compared with size minus 4, not size minus 1. The
                                // last-control flag goes to the control just before the removed
                                // one only when it sits at that position.
                                if (i == tileGroupList.size() - 4) {
                                    objCtrlToDelete = eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex) - 1);
                                    ((EControl) objCtrlToDelete).setbTileGroupLastCtrl(true);
                                }

                                // The removal happens after the neighbour flags are set, so the
                                // index checks above see the list at its original size.
                                tileGroupList.remove(i);
                                this.m_objFormDef.getM_objTileGroupInfoMap().put(tileGrpId, new TileGroup(tilegrp.getMode(), tileGroupList));
                                break;
                            }

                            for (int k = 0; k < eFrame.getM_arrEControls().size(); ++k) {
                                objControl1 = (EControl) eFrame.getM_arrEControls().get(k);
                                if (objControl1.getControlId().equals(tileGroupList.get(0).getSelectedProperty()) || objControl1.getControlId().equals(tileGroupList.get(1).getSelectedProperty())) {
                                    // Only groups of five or fewer members reach this loop.
                                    // Removing a member would leave too few to keep a group, so
                                    // the first two members lose their flags and group id, and the
                                    // whole group is dropped from the map.
                                    objControl1.setbTileGroupFirstCtrl(false);
                                    objControl1.setbTileGroupLastCtrl(false);
                                    objControl1.setM_strTileGroupId("");
                                }
                            }

                            this.m_objFormDef.getM_objTileGroupInfoMap().remove(tileGrpId);
                            break;
                        }
                    }
                }
            }

            // The control is dropped from the form's control set by id before it leaves the frame
            // list. Both must change together so the two stay in step.
            this.deleteControlFromControlSet(this.m_objFormDef, controlName);
            eFrame.getM_arrEControls().remove(Integer.parseInt(this.m_strElementIndex));
            // The count is kept as a string of the remaining number of controls in this frame. For
            // example, removing one of four controls leaves "3".
            this.m_strElementCount = String.valueOf(eFrame.getM_arrEControls().size());
        } catch (NumberFormatException ex) {
            NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(),"IFormDesigner","NumberFormatException in method IFormDesigner:removeElement()..." + ex.getMessage(),ex);
        }

    }

    public String generateFormBuffer() {
        // The fragment map is filled before the buffer is produced, so the buffer reflects the
        // current fragments.
        this.populateFragmentMap();
        String strFormBuffer = this.m_objFormDef.getFormBuffer(this.getIFormSession());
        // A copy is kept only when the call comes from "od". Every call still saves the buffer to
        // the server through dumpFormBuffer.
        if ("od".equalsIgnoreCase(this.m_strCallFrom)) {
            this.savedFormBuffer = strFormBuffer;
        }

        this.dumpFormBuffer(strFormBuffer);
        return strFormBuffer;
    }

    private String generateXML_SaveForm(String strxml) {
        IFormInputXml inxml = new IFormInputXml();
        boolean saveFormApi = true;
        // Form types "TF" and "GT", compared without case, use the task-form save call with Taskid
        // and Templatename. All other types, including null, use PMSaveForm wrapped in a Forms
        // element.
        if (this.m_strFormType != null && (this.m_strFormType.equalsIgnoreCase("TF") || this.m_strFormType.equalsIgnoreCase("GT"))) {
            saveFormApi = false;
        }

        if (saveFormApi) {
            inxml.appendStartCallName("PMSaveForm", "Input");
        } else {
            inxml.appendStartCallName("PMSaveTaskForm", "Input");
        }

        inxml.appendTagAndValue("EngineName", this.getIFormSession().getM_strCabinetName());
        inxml.appendTagAndValue("UserId", this.getIFormSession().getM_strUserIndex());
        inxml.appendTagAndValue("UserDBId", this.getIFormSession().getM_strSessionId());
        inxml.appendTagAndValue("UserName", this.getIFormSession().getM_strUserName());
        inxml.appendTagAndValue("ProcessDefId", this.getIFormSession().getM_strProcessDefId());
        inxml.appendTagAndValue("ProcessName", this.getIFormSession().getM_strProcessName());
        inxml.appendTagAndValue("RegisteredMode", this.m_strRegisteredMode);
        inxml.appendTagAndValue("SingleCall", "N");
        if (saveFormApi) {
            inxml.appendTagStart("Forms");
        }

        inxml.appendTagStart("Form");
        if (!saveFormApi) {
            inxml.appendTagAndValue("Taskid", this.m_strFormId);
            inxml.appendTagAndValue("Templatename", this.m_strTemplateName);
        }

        inxml.appendTagAndValue("FormId", this.m_strFormId);
        inxml.appendTagAndValue("FormType", this.m_strFormType);
        inxml.appendTagAndValue("ExistingFormId", this.m_strExistingFormId);
        inxml.appendTagAndValue("ApplicationName", this.m_strApplicationName);
        inxml.appendTagAndValue("ApplicationId", this.m_strAppId);
        inxml.appendTagAndValue("DeviceType", this.m_strDeviceType);
        inxml.appendTagAndValue("FormName", this.m_strFormName);
        inxml.appendTagAndValue("FormHeight", "400");
        inxml.appendTagAndValue("FormWidth", "800");
        inxml.appendTagAndValue("Operation", "U");
        // The structure name is sent only for the exact, case-sensitive form type "FF".
        if (this.m_strFormType != null && "FF".equals(this.m_strFormType)) {
            inxml.appendTagAndValue("StructureName", this.m_strStructureName);
        }

        inxml.appendXML(strxml);
        inxml.appendTagAndValue("isEncrypted", "N");
        inxml.appendTagAndValue("OperationType", "S");
        inxml.appendTagEnd("Form");
        if (saveFormApi) {
            inxml.appendTagEnd("Forms");
        }

        inxml.appendTagAndValue("FormOverWrite", "");
        // The closing call name is always PMSaveForm, even when the opening tag was
        // PMSaveTaskForm.
        inxml.appendEndCallName("PMSaveForm", "Input");
        return inxml.toString();
    }

    private void parseXML_SaveForm() {
    }

    public IFormSession getIFormSession() {
        return this.getIformSession();
    }

    private String generateXML_GetExistingForm() {
        boolean saveFormApi = true;
        // The saveFormApi flag here only decides whether the task fields Templatename and Taskid
        // are added. The call name stays PMGetForm.
        if (this.m_strFormType != null && (this.m_strFormType.equalsIgnoreCase("TF") || this.m_strFormType.equalsIgnoreCase("GT"))) {
            saveFormApi = false;
        }

        IFormInputXml inxml = new IFormInputXml();
        inxml.appendStartCallName("PMGetForm", "Input");
        inxml.appendTagAndValue("EngineName", this.getIFormSession().getM_strCabinetName());
        inxml.appendTagAndValue("UserId", this.getIFormSession().getM_strUserIndex());
        inxml.appendTagAndValue("UserDBId", this.getIFormSession().getM_strSessionId());
        inxml.appendTagAndValue("UserName", this.getIFormSession().getM_strUserName());
        inxml.appendTagAndValue("ProcessDefId", this.getIFormSession().getM_strProcessDefId());
        // Unlike generateXML_GetForm, this fetches the existing form id and always asks for device
        // type "D".
        inxml.appendTagAndValue("FormId", this.m_strExistingFormId);
        inxml.appendTagAndValue("FormType", this.m_strFormType);
        inxml.appendTagAndValue("DeviceType", "D");
        inxml.appendTagAndValue("AlwaysGetData", "Y");
        inxml.appendTagAndValue("LastModifiedOn", this.m_strFormTime);
        inxml.appendTagAndValue("RegisteredMode", this.m_strRegisteredMode);
        if (!saveFormApi) {
            inxml.appendTagAndValue("Templatename", this.m_strTemplateName);
            inxml.appendTagAndValue("Taskid", this.m_strFormId);
        }

        inxml.appendEndCallName("PMGetForm", "Input");
        return inxml.toString();
    }

    private String generateXML_GetForm() {
        boolean saveFormApi = true;
        if (this.m_strFormType != null && (this.m_strFormType.equalsIgnoreCase("TF") || this.m_strFormType.equalsIgnoreCase("GT"))) {
            saveFormApi = false;
        }

        IFormInputXml inxml = new IFormInputXml();
        inxml.appendStartCallName("PMGetForm", "Input");
        inxml.appendTagAndValue("EngineName", this.getIFormSession().getM_strCabinetName());
        inxml.appendTagAndValue("UserId", this.getIFormSession().getM_strUserIndex());
        inxml.appendTagAndValue("UserDBId", this.getIFormSession().getM_strSessionId());
        inxml.appendTagAndValue("UserName", this.getIFormSession().getM_strUserName());
        inxml.appendTagAndValue("ApplicationName", this.m_strApplicationName);
        inxml.appendTagAndValue("ApplicationId", this.m_strAppId);
        inxml.appendTagAndValue("ProcessDefId", this.getIFormSession().getM_strProcessDefId());
        inxml.appendTagAndValue("FormId", this.m_strFormId);
        inxml.appendTagAndValue("ExistingFormId", this.m_strExistingFormId);
        inxml.appendTagAndValue("FormType", this.m_strFormType);
        inxml.appendTagAndValue("DeviceType", this.m_strDeviceType);
        inxml.appendTagAndValue("AlwaysGetData", "Y");
        inxml.appendTagAndValue("LastModifiedOn", this.m_strFormTime);
        inxml.appendTagAndValue("RegisteredMode", this.m_strRegisteredMode);
        if (!saveFormApi) {
            inxml.appendTagAndValue("Templatename", this.m_strTemplateName);
            inxml.appendTagAndValue("Taskid", this.m_strFormId);
        }

        inxml.appendEndCallName("PMGetForm", "Input");
        return inxml.toString();
    }

    public String generateXML_GetWebService() {
        IFormInputXml inxml = new IFormInputXml();
        inxml.appendStartCallName("PMGetRegisteredWS", "Input");
        inxml.appendTagAndValue("EngineName", this.getIFormSession().getM_strCabinetName());
        inxml.appendTagAndValue("UserId", this.getIFormSession().getM_strUserIndex());
        inxml.appendTagAndValue("UserDBId", this.getIFormSession().getM_strSessionId());
        inxml.appendTagAndValue("UserName", this.getIFormSession().getM_strUserName());
        // An empty process definition id is replaced with "0" on the shared session itself, not
        // just in this request, so later calls see "0" too. A null id is left unchanged.
        if ("".equals(this.getIFormSession().getM_strProcessDefId())) {
            this.getIFormSession().setM_strProcessDefId("0");
        }

        inxml.appendTagAndValue("ProcessDefId", this.getIFormSession().getM_strProcessDefId());
        inxml.appendTagAndValue("RegisteredMode", this.m_strRegisteredMode);
        inxml.appendTagAndValue("Webservices", "");
        inxml.appendTagStart("ProxySettings");
        inxml.appendTagAndValue("ProxyEnabled", "false");
        inxml.appendTagAndValue("ProxyHost", "");
        inxml.appendTagAndValue("ProxyPort", "");
        inxml.appendTagAndValue("ProxyUser", "");
        inxml.appendTagAndValue("ProxyPassword", "");
        inxml.appendTagEnd("ProxySettings");
        inxml.appendEndCallName("PMGetRegisteredWS", "Input");
        return inxml.toString();
    }

    private void parseXML_GetForm(String strOutXml) {
        IFormXMLParser xmlParser = new IFormXMLParser();
        xmlParser.SetInputXML(strOutXml);
        // A non-zero MainCode leaves the form name, id and buffer unchanged. A missing or
        // non-numeric MainCode throws NumberFormatException to the caller.
        if (Integer.parseInt(xmlParser.GetValueOf("MainCode")) == 0) {
            this.m_strFormName = xmlParser.GetValueOf("FormName");
            this.m_strFormId = xmlParser.GetValueOf("FormId");
            // The raw buffer text is wrapped in a FormBuffer root element so it can later be
            // parsed as one XML document.
            this.m_strFormBuffer = "<FormBuffer>" + xmlParser.GetValueOf("FormBuffer") + "</" + "FormBuffer" + ">";
        }

    }

    public void populateSavedFormData() throws Exception {
        Builder build = new Builder();
        Document doc = null;

        try {
            // If parsing fails, an empty form is built from the current id, name and columns so
            // the designer still has a usable form. The exception is then rethrown.
            doc = build.build(new StringReader(IFormUtility.loadXML(this.m_strFormBuffer)));
            Element rootNode = doc.getRootElement();
            this.m_objFormDef = new FormDef(rootNode);
            this.m_objFormDef.setM_strThemeId(this.m_strThemeId);
            // Theme-specific objects are set up only for the Professional, Classic and Oceanic
            // themes, matched without case.
            if (this.m_objFormDef.getM_strThemeName().equalsIgnoreCase("Professional") || this.m_objFormDef.getM_strThemeName().equalsIgnoreCase("Classic") || this.m_objFormDef.getM_strThemeName().equalsIgnoreCase("Oceanic")) {
                this.m_objFormDef.initializeObjects(this.getIFormSession());
            }

        } catch (Exception ex) {
            this.m_objFormDef = new FormDef(this.m_strFormId, this.m_strFormName, this.m_strColumns);
            this.m_objFormDef.setM_strThemeId(this.m_strThemeId);
            this.m_objFormDef.initializeObjects(this.getIFormSession());
            throw ex;
        }
    }

    public void getFormBuffer() {
        String inXmlGetForm = this.generateXML_GetForm();
        String outXmlGetForm = "";

        try {
            // Any failure of the call is swallowed, leaving the output empty. parseXML_GetForm
            // then meets an empty response.
            outXmlGetForm = IFormCallBroker.execute(inXmlGetForm, this.getIFormSession().getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(this.getIFormSession().getM_objIFormCabinetInfo().getM_strServerPort()));
        } catch (Exception ex) {
        }

        this.parseXML_GetForm(outXmlGetForm);
    }

    public void dumpFormBuffer(String strXml) {
        try {
            // The error flag is cleared first, so it reflects only this save. Exceptions are
            // swallowed, so a failed call leaves it false.
            this.m_bError = false;
            String inputXml = this.generateXML_SaveForm(strXml);
            String outputXml = IFormCallBroker.execute(inputXml, this.getIFormSession().getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(this.getIFormSession().getM_objIFormCabinetInfo().getM_strServerPort()));
            IFormXMLParser xmlParser = new IFormXMLParser();
            xmlParser.SetInputXML(outputXml);
            if (Integer.parseInt(xmlParser.GetValueOf("MainCode")) == 0) {
                // A document table record is created only after a successful save and only for a
                // real application name. The literal "null" counts as no name. It uses the first
                // selected table, so an empty selection throws and that exception is swallowed.
                if (this.m_strApplicationName != null && !this.m_strApplicationName.isEmpty() && !"null".equalsIgnoreCase(this.m_strApplicationName)) {
                    DataObjectInterface tableObject = CommonUtility.getDataObject(this.m_objFormDef, this.m_objFormDef.getM_objMDMData().getSelectedTables().get(0).getEntityAliasName());
                    AppTasks.createDocTableRecord(this.getIFormSession(), this.m_strAppId, this.m_strApplicationName, tableObject, this.m_objFormDef.getDocumentTypes(), this.m_objFormDef);
                }
            } else if (Integer.parseInt(xmlParser.GetValueOf("MainCode")) == -1000) {
                this.m_bError = true;
                this.m_strErrorMsg = IFormUtility.getErrorMessage("INVALID_SESSION");
            }
        } catch (Exception ex) {
        }

    }


    public void associatePropertiesFromNGF() {
        ERootControl rootcontrol = (ERootControl) this.m_objFormDef.getM_objRootControl();
        // Nothing is changed unless both the frame and element indexes are valid strings.
        if (StringUtils.isValidString(this.m_strFrameIndex) && StringUtils.isValidString(this.m_strElementIndex)) {
            IControl eFrame;
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe")) {
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex));
            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(this.m_strFrameIndex));
            }

            EControl efield = (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(this.m_strElementIndex));
            // Validation settings from the map take priority. The variable list is used only when
            // the map is null or empty.
            if (this.m_objDFValidationMap != null && !this.m_objDFValidationMap.isEmpty()) {
                HashMap<String, String> validationMap = this.m_objDFValidationMap.get(efield.getM_strDataClassName());
                if (validationMap != null) {
                    // String.valueOf turns a missing key into the text "null" for these flags.
                    // Pattern, data type and special characters are passed through as they are, so
                    // they may be null.
                    efield.getM_objControlStyle().setM_strEnable(String.valueOf(validationMap.get("Enable")));
                    efield.getM_objControlStyle().setM_strMandatory(String.valueOf(validationMap.get("Mandatory")));
                    efield.getM_objControlStyle().setM_strVisible(String.valueOf(validationMap.get("Visible")));
                    efield.getM_objControlStyle().setM_strReadOnly(String.valueOf(validationMap.get("ReadOnly")));
                    efield.getM_objControlStyle().setM_strCustomPattern(validationMap.get("Pattern"));
                    efield.getM_objControlStyle().setM_strDataType(validationMap.get("DataType"));
                    efield.getM_objControlStyle().setM_strAllowedAlphabets(String.valueOf(validationMap.get("Alphabets")));
                    efield.getM_objControlStyle().setM_strAllowedNumerals(String.valueOf(validationMap.get("Numerals")));
                    efield.getM_objControlStyle().setM_strAllowedSpaces(String.valueOf(validationMap.get("Spaces")));
                    efield.getM_objControlStyle().setM_strSpecialChars(validationMap.get("SpecialCharacters"));
                }
            } else {
                for (WDVariableInfo objWDVariable : this.m_variableList) {
                    if (objWDVariable.getM_strName().equals(efield.getM_strDataClassName())) {
                        efield.setM_strDataType(this.getDataFieldType(objWDVariable.getM_strType()));
                        // Variable types "3", "4" and "6" disallow letters and spaces. Every other
                        // type allows both. Numerals are allowed in every case.
                        if (!objWDVariable.getM_strType().equalsIgnoreCase("3") && !objWDVariable.getM_strType().equalsIgnoreCase("4") && !objWDVariable.getM_strType().equalsIgnoreCase("6")) {
                            efield.getM_objControlStyle().setM_strAllowedAlphabets("true");
                            efield.getM_objControlStyle().setM_strAllowedSpaces("true");
                        } else {
                            efield.getM_objControlStyle().setM_strAllowedAlphabets("false");
                            efield.getM_objControlStyle().setM_strAllowedSpaces("false");
                        }

                        efield.getM_objControlStyle().setM_strAllowedNumerals("true");
                        String dataFieldType = this.getDataFieldType(objWDVariable.getM_strType());
                        // Only Integer, Float and Long fields allow the "-" character, so a sign
                        // can be entered. All other types allow no special characters.
                        if (!dataFieldType.equals("Integer") && !dataFieldType.equals("Float") && !dataFieldType.equals("Long")) {
                            efield.getM_objControlStyle().setM_strSpecialChars("");
                        } else {
                            efield.getM_objControlStyle().setM_strSpecialChars("-");
                        }
                    }
                }
            }

        }
    }


				//Instance data : FormDef object.

	/*	Returns the field type based on the passed Octavo field type.
	 *
	 *	The getDataFieldType method maps Octavo field type to the
	 *  form definition field types.
	 *
	 *	@param	iType Octavo field type that is to be mapped to the
	 *			appropriate form definition field type.
	 *	@return	Returns the field type based on the passed Octavo field type.
	 */
	public String getDataFieldType(String iType)
	{
		// Codes not listed here, and "10" and "18", all map to "Text". A null iType throws
		// NullPointerException.
		if (iType.equals("2"))
		{
			return "ExtObjId";
		}
		else if (iType.equals("3"))
		{
			return "Integer";
		}
		else if (iType.equals("4"))
		{
			return "Long";
		}
		else if (iType.equals("6"))
		{
			return "Float";
		}
		else if (iType.equals("8"))
		{
			return "Date";
		}
		else if (iType.equals("10"))
		{
			return "Text";
		}
		else if (iType.equals("11"))
		{
			return "Complex";
		}
		else if (iType.equals("12"))
		{
			return "Boolean";
		}
		else if (iType.equals("15"))
		{
			return "ShortDate";
		}
		else if (iType.equals("18"))
		{
			return "Text";
		}
		else
		{
			return "Text";
		}
	}

	/*	Generates the Sub Form Buffer and write it to the Temp file after the form
	 *  to generate the contents of the new sub form to be saved.
	 * @param		None.
	 *	@return		None.	*/

	public void generateSubFormBufferXml()
	{
		FileOutputStream fosProcess = null;
		try
		{
			// saveSubForm runs first so the session's sub form object is up to date before it is
			// serialised.
			saveSubForm();
			HttpSession session = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();
			IControl control= (IControl) session.getAttribute("SubFormObject");
			// The sub form is stored in the session under "SubFormObject"; when that attribute is
			// missing, control is null and the call below throws, which is only logged.
			Element eformbufferRoot = new Element("SubFormBuffer");
			control.appendControlElement(eformbufferRoot);
			m_objFormDef.appendGroupInfo(eformbufferRoot);
			//generate the xml of the sub form and write it to a temp file used for temporary storage of the subform buffer.
			OFConfigurationLocator config = OFConfigurationLocator.getReference();
			String strApplicationPath = config.getPath("IFORM_Config_Location");
			// A missing path or the literal text "null" makes the temp directory relative to the
			// process working directory.
			if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
			{
				strApplicationPath = "";
			}
			else
			{
				strApplicationPath = strApplicationPath.trim();
				// A separator is appended only when one is missing and the path is not empty, so
				// "/cfg" and "/cfg/" both give "/cfg/iformstemp".
				if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
					strApplicationPath += File.separator;
			}
			File formDir = new File(strApplicationPath + "iformstemp");
	        if (!formDir.isDirectory())
	        {
	        	 // mkdir creates only the last directory level, and its result is not checked; if
	        	 // the parent is missing, createNewFile below fails and the error is only logged.
	        	 formDir.mkdir();
	        }
	        // The file name is keyed by the user index, so each user has one sub form buffer file
	        // per temp directory and a new call replaces the previous one.
	        File f = new File(formDir + File.separator + getIFormSession().getM_strUserIndex() + "_subformbuffer" + ".xml");
	        // The old file is deleted and recreated so no bytes from a longer earlier buffer
	        // remain after writing.
	        if (f.exists())
	        {
	        	f.delete();
	        }
	        f.createNewFile();
			fosProcess = new FileOutputStream(f);
			// Written as UTF-8 bytes so that updateElementOnSave can parse the file back with a
			// XOM Builder.
			fosProcess.write(eformbufferRoot.toXML().getBytes("UTF-8"));
			fosProcess.flush();
			// The stream is closed here and again in finally; closing a FileOutputStream a second
			// time has no effect.
			fosProcess.close();
		}catch (Exception ex)
		{
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:removeFrame()..." + ex.getMessage(), ex);
		}
        finally
        {
        	try
        	{
    			if (fosProcess != null)
    			{
    				fosProcess.close();
    			}
        	}catch(IOException ex)
        	{
                NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:removeFrame()..." + ex.getMessage(), ex);
        	}
        }
	}


	/*	Generates the Form Xml and write it to the Temp file after the form
	 * 	modifications have been made in the FormDefBuilder.
	 *
	 *	The generateFormBufferXml method writes the form buffer of the
	 * 	FormDef object to a temporary file under the location given by the
	 * 	IFORM_Config_Location configuration path.
	 *
	 *	@param		None.
	 *	@return		None.
	 */
	public void generateFormBufferXml()
	{
		FileOutputStream fosProcess = null;
		try
		{
			OFConfigurationLocator config = OFConfigurationLocator.getReference();
			String strApplicationPath = config.getPath("IFORM_Config_Location");
			if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
			{
				strApplicationPath = "";
			}
			else
			{
				strApplicationPath = strApplicationPath.trim();
				if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
					strApplicationPath += File.separator;
			}
			File formDir = new File(strApplicationPath + "iformstemp");
	        if (!formDir.isDirectory())
	        {
	        	 formDir.mkdir();
	        }
	        // This is the same per-user "_formbuffer.xml" path that updateElementOnSave reads
	        // back.
	        File f = new File(formDir + File.separator + getIFormSession().getM_strUserIndex() + "_formbuffer" + ".xml");
	        if (f.exists())
	        {
	        	f.delete();
	        }
	        // The fragment map is populated before getFormBuffer so the written buffer reflects
	        // current fragments.
	        populateFragmentMap();
	        f.createNewFile();
			fosProcess = new FileOutputStream(f);
			fosProcess.write(m_objFormDef.getFormBuffer(getIFormSession()).getBytes("UTF-8"));
			fosProcess.flush();
			fosProcess.close();
		}catch (Exception ex)
		{
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:removeFrame()..." + ex.getMessage(), ex);
		}
        finally
        {
        	try
        	{
        		if (fosProcess != null)
        		{
        			fosProcess.close();
        		}
        	}catch(IOException ex)
        	{
        	}
        }
	}


	/*	Reloads the FormDef object on save.
	 *  The updateElementOnSave method reads the saved form buffer file, if it
	 *  exists, and rebuilds the FormDef object from its root element.
	 *	@param	None.
	 *	@return	None.
	 */

	public void updateElementOnSave()
	{
		//update the object from the saved intermediate xml
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		String strApplicationPath = config.getPath("IFORM_Config_Location");
		if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
		{
			strApplicationPath = "";
		}
		else
		{
			strApplicationPath = strApplicationPath.trim();
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
				strApplicationPath += File.separator;
		}
		 File formDir = new File(strApplicationPath + "iformstemp");
	        if (!formDir.isDirectory())
	        {
	        	 formDir.mkdir();
	        }
	    File f = new File(formDir + File.separator + getIFormSession().getM_strUserIndex() + "_formbuffer" + ".xml");
		// When the file is absent or fails to parse, m_objFormDef keeps its previous value and no
		// error is reported.
		if(f != null && f.exists())
		{
			try
			{
				//Builder is a tree builder that constructs tree or more precisely a tree of Element and Document nodes using callbacks from a SAX2 parser.
				Builder build = new Builder();
				//Document is a root node of every XOM tree and therefore unique in every document tree.
				Document doc = build.build(f);
				//Element is a node that represents an XML element.
				Element rootNode = doc.getRootElement();
				// The whole FormDef is replaced, so anything held in memory that was not written
				// to the buffer file is lost.
				m_objFormDef = new FormDef(rootNode);
			} catch (Exception e)
			{
			}
		}
	}
	/*	Marks the form as changed and regenerates the form buffer file.
	 *	@param	None.
	 *	@return	None.
	 */
	public void overrideProperty()
	{
		// The changed flag is set before the buffer is written and stays set even if writing
		// fails.
		this.m_bIsChanged =true;
		//get the ERootControl object
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		//store the generated intermediate xml of the page in a file
		generateFormBufferXml();
	}


    /**
     * Applies m_strPropertytype through setControlProperty to every control under the root whose
     * type matches m_strOverrideElementType. m_strOverrideElementType must be non-null, or the
     * equalsIgnoreCase calls with it as receiver throw NullPointerException.
     */
    public void overridePropertyJava()
    {
    	ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		try{

		// Each top-level entry is cast to EHeaderFrameControl when its type is "headerframe" and
		// to EFrameControl otherwise; any other class in this list throws ClassCastException,
		// which the NumberFormatException handler does not catch.
		for (int root=0;root<rootcontrol.getM_arrFrameControls().size();root++){
      IControl eFrame;
      if(rootcontrol.getM_arrFrameControls().get(root).getControlType().equalsIgnoreCase("headerframe"))
      {
          eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(root);
      }
      else
      {
         eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(root);
      }

              // Matching is case-insensitive against m_strOverrideElementType, so a frame or
              // header frame whose type equals it gets the property set before its children are
              // visited.
              if (eFrame.getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
             setControlProperty(this.m_strPropertytype,eFrame);
         }
		//iterate through each control of the frame
		for (int Oframe = 0; Oframe < eFrame.getM_arrEControls().size(); Oframe++)
		{
			// Only "tab" children are descended into; inside a tab sheet only "frame" children are
			// descended into again. Controls nested deeper than a frame inside a tab sheet are
			// never visited.
			if (eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("tab"))
			{
				//get the enext tab control
				ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(Oframe);


              if (eTab.getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
             setControlProperty(this.m_strPropertytype,eTab);
         }
				for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++)
				{
					ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
					//iterate through each TabSheetControl
					for (int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++)
					{
						if (eSheet.getM_arrEControls().get(sheet).getControlType().equalsIgnoreCase("frame"))
						{
							EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);

                                                     if (tabFrameControl.getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
            setControlProperty(this.m_strPropertytype,tabFrameControl);
        }
							//iterate through each control of the Frame tag
							for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++)
							{

                                                                if (tabFrameControl.getM_arrEControls().get(frame).getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
            setControlProperty(this.m_strPropertytype,tabFrameControl.getM_arrEControls().get(frame));
            }


                                                        }
						}
						else
						{


                                        if (eSheet.getM_arrEControls().get(sheet).getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
                        setControlProperty(this.m_strPropertytype, eSheet.getM_arrEControls().get(sheet));
                        }


                     }
					}
				}
			}
			else
			{

				 // "input" and "label" act as group names rather than control types at frame
				 // level: "input" matches textbox, textarea, combo, datepick, checkbox and radio,
				 // and "label" matches those plus label. Inside tab sheets the type is compared
				 // literally, so a group name there matches only a control whose own type is that
				 // name.
				 if(this.m_strOverrideElementType.equalsIgnoreCase("input")){


                             if (eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("textbox")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("textarea")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("combo")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("datepick")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("checkbox")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("radio")){
            setControlProperty(this.m_strPropertytype, eFrame.getM_arrEControls().get(Oframe));
            }
			 }else if(this.m_strOverrideElementType.equalsIgnoreCase("label")){
                      if (eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("textbox")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("textarea")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("combo")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("datepick")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("checkbox")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("radio")||eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("label"))
            {
                  setControlProperty(this.m_strPropertytype, eFrame.getM_arrEControls().get(Oframe));
            }
			 }else
			 {
			    if (eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
                setControlProperty(this.m_strPropertytype, eFrame.getM_arrEControls().get(Oframe));
                }
			 }
		  }
		}
		}
		}
		catch (NumberFormatException ex)
		{
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:removeFrame()..." + ex.getMessage(), ex);

		}
    }


	/**
	 * One designer instance lives per user session. The form definition and the override type set on
	 * it persist between requests, and every setControlProperty call in that session reads them.
	 */

    /**
     * Source of all global styles read below. It must be set, with its global style and the
     * sections in use non-null, before any property is copied.
     */
    /**
     * Chooses which global style section is copied. Compared ignoring case against "frame",
     * "label", "input", the six input control types, "tab", "button" and "table".
     */

    /*
     * Copies a named style property from the global form style onto a control's style, choosing the
     * source section by the element type that is being overridden.
     */
    public void setControlProperty(String propertytype, IControl component) {
        // Each call copies at most one property, and only the style section chosen by
        // m_strOverrideElementType is read. The type is matched ignoring case, so "Frame" and
        // "FRAME" behave alike. A type that matches no branch leaves the control unchanged. A null
        // m_strOverrideElementType throws before anything is copied, so set it before calling.
        // propertytype is also matched ignoring case. A null propertytype throws in every branch
        // that tests it.
        if (m_strOverrideElementType.equalsIgnoreCase("frame")) {
            if (propertytype.equalsIgnoreCase("fontfamily")) {
                component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontFamily());
            } else if (propertytype.equalsIgnoreCase("fontsize")) {
                component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize());
            } else if (propertytype.equalsIgnoreCase("fontweight")) {
                component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontstyle")) {
                component.getM_objControlStyle().setM_strFontstyle(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontstyle());
            } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontColor());
            } else if (propertytype.equalsIgnoreCase("backcolor")) {
                component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor());
            } else if (propertytype.equalsIgnoreCase("SectionBackColor")) {
                component.getM_objControlStyle().setM_strSectionBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionBackColor());
            } else if (propertytype.equalsIgnoreCase("controlstyle")) {
                // Setting the frame's control style also rewrites the control's font color, so
                // callers that apply "fontcolor" before "controlstyle" lose that font color. Apply
                // "controlstyle" first if the section font color should win.
                component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle());
                // The section style is read three times here and must not be null, or this throws
                // after the control style has already been assigned.
                if (m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle().equalsIgnoreCase("Style2")
                        || m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle().equalsIgnoreCase("Style3")) {
                    // For Style2 or Style3 the font color takes the control's current back color,
                    // not the section's. If "backcolor" is applied after this call, the font color
                    // keeps the old back color. Every other style, including a blank one, forces
                    // the short hex "fff".
                    component.getM_objControlStyle().setM_strFontColor(component.getM_objControlStyle().getM_strBackColor());
                } else {
                    component.getM_objControlStyle().setM_strFontColor("fff");
                }
            } else if (propertytype.equalsIgnoreCase("removemargins")) {
                // Boolean properties are copied as they are. Nothing here checks or converts them.
                component.getM_objControlStyle().setM_bRemoveMargins(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().isM_bRemoveMargins());
            } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("FormWidthType")) {
                component.getM_objControlStyle().setM_strFormWidthType(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormWidthType());
            } else if (propertytype.equalsIgnoreCase("FormWidth")) {
                component.getM_objControlStyle().setM_strFormWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormWidth());
            } else if (propertytype.equalsIgnoreCase("FormBackgroundColor")) {
                component.getM_objControlStyle().setM_strFormBackgroundColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle()
                        .getM_strFormBackgroundColor());
            } else if (propertytype.equalsIgnoreCase("BGActiveColor")) {
                component.getM_objControlStyle().setM_strbgActiveColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strbgActiveColor());
            } else if (propertytype.equalsIgnoreCase("BGInactiveColor")) {
                component.getM_objControlStyle().setM_strbgInactiveColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strbgInactiveColor());
            } else if (propertytype.equalsIgnoreCase("MenuActiveColor")) {
                component.getM_objControlStyle().setM_strMenuActiveColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strMenuActiveColor());
            } else if (propertytype.equalsIgnoreCase("MenuInactiveColor")) {
                component.getM_objControlStyle().setM_strMenuInactiveColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strMenuInactiveColor());
            } else if (propertytype.equalsIgnoreCase("GradientColor1")) {
                component.getM_objControlStyle().setM_strGradientColor1(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strGradientColor1());
            } else if (propertytype.equalsIgnoreCase("GradientColor2")) {
                component.getM_objControlStyle().setM_strGradientColor2(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strGradientColor2());
            } else if (propertytype.equalsIgnoreCase("GradientPercent1")) {
                component.getM_objControlStyle().setM_strGradientPercent1(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strGradientPercent1());
            } else if (propertytype.equalsIgnoreCase("GradientPercent2")) {
                component.getM_objControlStyle().setM_strGradientPercent2(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strGradientPercent2());
            } else if (propertytype.equalsIgnoreCase("GradientAngles")) {
                component.getM_objControlStyle().setM_strGradientAngles(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strGradientAngles());
            } else if (propertytype.equalsIgnoreCase("FormVertical")) {
                component.getM_objControlStyle().setM_strFormVertical(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormVertical());
            } else if (propertytype.equalsIgnoreCase("FormHorizontal")) {
                component.getM_objControlStyle().setM_strFormHorizontal(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormHorizontal());
            } else if (propertytype.equalsIgnoreCase("TopPercent")) {
                component.getM_objControlStyle().setM_strTopPercent(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strTopPercent());
            } else if (propertytype.equalsIgnoreCase("LeftPercent")) {
                component.getM_objControlStyle().setM_strLeftPercent(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strLeftPercent());
            } else if (propertytype.equalsIgnoreCase("RightPercent")) {
                component.getM_objControlStyle().setM_strRightPercent(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strRightPercent());
            } else if (propertytype.equalsIgnoreCase("FitToContentHeight")) {
                component.getM_objControlStyle().setM_bFitToContentHeight(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_bFitToContentHeight());
            } else if (propertytype.equalsIgnoreCase("FormAllignments")) {
                component.getM_objControlStyle().setM_strFormAllignments(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormAllignments());
            } else if (propertytype.equalsIgnoreCase("ScreenBackgroundColor")) {
                component.getM_objControlStyle().setM_strScreenBackgroundColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strScreenBackgroundColor());
            } else if (propertytype.equalsIgnoreCase("ScreenBackgroundImage")) {
                // The "ScreenBackgroundImage" property name maps to the selected background image
                // field, not a field with a matching name.
                component.getM_objControlStyle().setM_strSelectedBackgroundImg(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSelectedBackgroundImg());
            } else if (propertytype.equalsIgnoreCase("SelectedCarouselImages")) {
                component.getM_objControlStyle().setM_strSelectedCarouselImages(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSelectedCarouselImages());
            } else if (propertytype.equalsIgnoreCase("ScreenBackgroundRadio")) {
                component.getM_objControlStyle().setM_strbgScreenRadio(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strbgScreenRadio());
            } else if (propertytype.equalsIgnoreCase("ScreenBgImgWidth")) {
                component.getM_objControlStyle().setM_strbgImageWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strbgImageWidth());
            } else if (propertytype.equalsIgnoreCase("FormBorderColor")) {
                component.getM_objControlStyle().setM_strFormBorderColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormBorderColor());
            } else if (propertytype.equalsIgnoreCase("AddGradient")) {
                component.getM_objControlStyle().setM_bAddGradient(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_bAddGradient());
            } else if (propertytype.equalsIgnoreCase("FormBorderWidth")) {
                component.getM_objControlStyle().setM_strFormBorderWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormBorderWidth());
            } else if (propertytype.equalsIgnoreCase("FormMaxWidth")) {
                component.getM_objControlStyle().setM_strFormMaxWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormMaxWidth());
            } else if (propertytype.equalsIgnoreCase("FormMinWidth")) {
                component.getM_objControlStyle().setM_strFormMinWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormMinWidth());
            }
        } else if (m_strOverrideElementType.equalsIgnoreCase("label")) {
            // Within the label section, the target fields depend on the control's own type. A
            // control of type "label" gets its main font and color fields. Any other control keeps
            // its main fields and receives the values in its label-specific fields instead.
            // getControlType() must not be null here.
            if (component.getControlType().equalsIgnoreCase("label")) {
                if (propertytype.equalsIgnoreCase("fontfamily")) {
                    component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontFamily());
                } else if (propertytype.equalsIgnoreCase("fontsize")) {
                    component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize());
                } else if (propertytype.equalsIgnoreCase("fontweight")) {
                    component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontWeight());
                } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                    component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor());
                } else if (propertytype.equalsIgnoreCase("backcolor")) {
                    component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor());
                } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                    component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle()
                            .getM_strCombinedFontWeight());
                }
            } else {
                if (propertytype.equalsIgnoreCase("fontfamily")) {
                    component.getM_objControlStyle().setM_strLabelFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontFamily());
                } else if (propertytype.equalsIgnoreCase("fontsize")) {
                    component.getM_objControlStyle().setM_strLabelFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize());
                } else if (propertytype.equalsIgnoreCase("fontweight")) {
                    component.getM_objControlStyle().setM_strLabelFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontWeight());
                } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                    component.getM_objControlStyle().setM_strLabelFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor());
                } else if (propertytype.equalsIgnoreCase("backcolor")) {
                    component.getM_objControlStyle().setM_strLabelBackgroundColor(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor());
                } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                    // For non-label controls, combined font weight is still written to the main
                    // combined weight field, unlike the other label properties above. A later
                    // input or table call that sets combined weight replaces it.
                    component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle()
                            .getM_strCombinedFontWeight());
                }
            }
        } else if (m_strOverrideElementType.equalsIgnoreCase("input")) {
            // The input section writes to the control's main fields whatever its type, except for
            // the font color and control style rules below.
            if (propertytype.equalsIgnoreCase("fontfamily")) {
                component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontFamily());
            } else if (propertytype.equalsIgnoreCase("fontsize")) {
                component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize());
            } else if (propertytype.equalsIgnoreCase("fontstyle")) {
                component.getM_objControlStyle().setM_strFontstyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontstyle());
            } else if (propertytype.equalsIgnoreCase("fontweight")) {
                component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontWeight());
            } else if (!component.getControlType().equalsIgnoreCase("checkbox") && !component.getControlType().equalsIgnoreCase("radio")
                    && propertytype.equalsIgnoreCase("fontcolor")) {
                component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontColor());
            } else if (propertytype.equalsIgnoreCase("backcolor")) {
                component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor());
            } else if (propertytype.equalsIgnoreCase("alignment")) {
                // "alignment" copies the input section's font alignment into the control's text
                // alignment field.
                component.getM_objControlStyle().setM_strTextAlignment(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontAlignment());
            } else if (propertytype.equalsIgnoreCase("bordercolor")) {
                component.getM_objControlStyle().setM_strBorderColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor());
            } else if (propertytype.equalsIgnoreCase("borderwidth")) {
                component.getM_objControlStyle().setM_strBorderWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth());
            } else if (propertytype.equalsIgnoreCase("controlstyle")) {
                // These tests are independent ifs rather than a chain, but the types are distinct,
                // so at most one applies. A control whose type is not one of these six keeps its
                // current control style.
                if (component.getControlType().equalsIgnoreCase("textbox")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox());
                }
                if (component.getControlType().equalsIgnoreCase("textarea")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea());
                }
                if (component.getControlType().equalsIgnoreCase("checkbox")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox());
                }
                if (component.getControlType().equalsIgnoreCase("combo")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox());
                }
                if (component.getControlType().equalsIgnoreCase("datepick")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick());
                }
                if (component.getControlType().equalsIgnoreCase("radio")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio());
                }
            } else if (propertytype.equalsIgnoreCase("dateformat")) {
                component.getM_objControlStyle().setM_strDateFormat(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat());
            } else if (propertytype.equalsIgnoreCase("dateseparator")) {
                component.getM_objControlStyle().setM_strDateSeparator(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator());
            } else if (propertytype.equalsIgnoreCase("labelinputratio")) {
                component.getM_objControlStyle().setM_strLabelInputRatio(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio());
            } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("disabledcombinedfontweight")) {
                // The disabled combined weight is stored in the same field as
                // "combinedfontweight". Whichever of the two is applied last decides the value the
                // control keeps.
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("InputLabelFontFamily")) {
                component.getM_objControlStyle().setM_strInputLabelFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelFontFamily());
            } else if (propertytype.equalsIgnoreCase("InputLabelFontSize")) {
                component.getM_objControlStyle().setM_strInputLabelFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelFontSize());
            } else if (propertytype.equalsIgnoreCase("InputLabelFontColor")) {
                component.getM_objControlStyle().setM_strInputLabelFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelFontColor());
            } else if (propertytype.equalsIgnoreCase("InputLabelCombinedFontWeight")) {
                component.getM_objControlStyle().setM_strInputLabelCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("InputLabelAlignment")) {
                component.getM_objControlStyle().setM_strInputLabelAlignment(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelAlignment());
            } else if (propertytype.equalsIgnoreCase("InputLabelBackColor")) {
                component.getM_objControlStyle().setM_strInputLabelBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelBackColor());
            } else if (propertytype.equalsIgnoreCase("DisabledFontFamily")) {
                component.getM_objControlStyle().setM_strdisabledFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily());
            } else if (propertytype.equalsIgnoreCase("DisabledFontSize")) {
                component.getM_objControlStyle().setM_strdisabledFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelFontSize")) {
                component.getM_objControlStyle().setM_strDisabledLabelFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelFontSize());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelFontColor")) {
                component.getM_objControlStyle().setM_strDisabledLabelFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelFontColor());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelFontFamily")) {
                component.getM_objControlStyle().setM_strDisabledLabelFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelFontFamily());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelCombinedFontWeight")) {
                component.getM_objControlStyle().setM_strDisabledLabelCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("DisabledFontColor")) {
                component.getM_objControlStyle().setM_strdisabledFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor());
            } else if (propertytype.equalsIgnoreCase("DisabledFontStyle")) {
                component.getM_objControlStyle().setM_strdisabledFontstyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontstyle());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelFontWeight")) {
                component.getM_objControlStyle().setM_strdisabledLabelFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strdisabledLabelFontWeight());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelInputRatio")) {
                component.getM_objControlStyle().setM_strDisabledLabelInputRatio(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelInputRatio());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelAlignment")) {
                component.getM_objControlStyle().setM_strDisabledLabelAlignment(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelAlignment());
            } else if (propertytype.equalsIgnoreCase("DisabledFontlayout")) {
                component.getM_objControlStyle().setM_strDisabledFontLayout(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout());
            } else if (propertytype.equalsIgnoreCase("AlignColon")) {
                component.getM_objControlStyle().setM_bAlignColon(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon());
            } else if (propertytype.equalsIgnoreCase("ColonAlignment")) {
                component.getM_objControlStyle().setM_strColonAlignment(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment());
            }
        } else if (m_strOverrideElementType.equalsIgnoreCase("textbox")) {
                // The single-type branches from here through "checkbox" ignore propertytype
                // completely. Any call, whatever property is named, replaces the control style
                // with the one stored for that type. For example, with type "combo", asking for
                // "fontsize" still sets the combobox control style and changes no font size.
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox());
		} else if (m_strOverrideElementType.equalsIgnoreCase("textarea")) {
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea());
		} else if (m_strOverrideElementType.equalsIgnoreCase("combo")) {
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox());
		} else if (m_strOverrideElementType.equalsIgnoreCase("datepick")) {
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick());
		} else if (m_strOverrideElementType.equalsIgnoreCase("radio")) {
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio());
		} else if (m_strOverrideElementType.equalsIgnoreCase("checkbox")) {
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox());
        } else if (m_strOverrideElementType.equalsIgnoreCase("tab")) {
            // Tab properties come from the tab sheet style. Property names not listed here leave
            // the control unchanged.
            if (propertytype.equalsIgnoreCase("backcolor")) {
                component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBackColor());
            } else if (propertytype.equalsIgnoreCase("controlstyle")) {
                component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle());
            } else if (propertytype.equalsIgnoreCase("fontfamily")) {
                component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily());
            } else if (propertytype.equalsIgnoreCase("fontsize")) {
                component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize());
            } else if (propertytype.equalsIgnoreCase("fontweight")) {
                component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor());
            } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle()
                        .getM_strCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("ifontcolor")) {
                // "ifontcolor" is a separate property from "fontcolor" and writes its own field.
                component.getM_objControlStyle().setM_striFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor());
            } else if (propertytype.equalsIgnoreCase("tabborderstyle")) {
                component.getM_objControlStyle().setM_strTabBorderStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle());
            } else if (propertytype.equalsIgnoreCase("tabType")) {
                component.getM_objControlStyle().setM_strTabType(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType());
            }
        } else if (m_strOverrideElementType.equalsIgnoreCase("button")) {
            if (propertytype.equalsIgnoreCase("controlstyle")) {
                component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle());
                // Button font color is adjusted only when the button section's font color equals
                // "ffffff", ignoring case. A short form such as "fff" does not match, and the
                // control's font color is left as it was. With "ffffff", style2 gets "0072c6",
                // style1 gets "fff", and any other style leaves the font color untouched. The
                // section's font color and control style must both be non-null, or this throws
                // after the control style is set.
                if (m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor().equalsIgnoreCase("ffffff")) {
                    if (m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle().equalsIgnoreCase("style2"))
                        component.getM_objControlStyle().setM_strFontColor("0072c6");
                    else if (m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle().equalsIgnoreCase("style1"))
                        component.getM_objControlStyle().setM_strFontColor("fff");
                }
            } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle()
                        .getM_strCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontfamily")) {
                component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontFamily());
            } else if (propertytype.equalsIgnoreCase("fontsize")) {
                component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize());
            } else if (propertytype.equalsIgnoreCase("fontstyle")) {
                component.getM_objControlStyle().setM_strFontstyle(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontstyle());
            } else if (propertytype.equalsIgnoreCase("fontweight")) {
                component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor());
            } else if (propertytype.equalsIgnoreCase("backcolor")) {
                component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor());
            } else if (propertytype.equalsIgnoreCase("bordercolor")) {
                component.getM_objControlStyle().setM_strBorderColor(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor());
            } else if (propertytype.equalsIgnoreCase("borderwidth")) {
                component.getM_objControlStyle().setM_strBorderWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth());
            }
        } else if (m_strOverrideElementType.equalsIgnoreCase("table")) {
            // Table header properties have their own header fields, except combined header weight,
            // which shares the main field.
            if (propertytype.equalsIgnoreCase("controlstyle")) {
                component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strControlStyle());
            } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("combinedheaderfontweight")) {
                // Header combined weight goes into the main combined weight field, the same field
                // "combinedfontweight" writes. The call made last decides the result.
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle()
                        .getM_strCombinedHeaderFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontfamily")) {
                component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily());
            } else if (propertytype.equalsIgnoreCase("headerfontfamily")) {
                component.getM_objControlStyle().setM_strHeaderFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontFamily());
            } else if (propertytype.equalsIgnoreCase("headerfontsize")) {
                component.getM_objControlStyle().setM_strHeaderFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontSize());
            } else if (propertytype.equalsIgnoreCase("headerfontcolor")) {
                component.getM_objControlStyle().setM_strHeaderFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor());
            } else if (propertytype.equalsIgnoreCase("headerbackcolor")) {
                component.getM_objControlStyle().setM_strHeaderBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor());
            } else if (propertytype.equalsIgnoreCase("fontsize")) {
                component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize());
            } else if (propertytype.equalsIgnoreCase("fontweight")) {
                component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor());
            } else if (propertytype.equalsIgnoreCase("backcolor")) {
                component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor());
            } else if (propertytype.equalsIgnoreCase("bordercolor")) {
                component.getM_objControlStyle().setM_strBorderColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor());
            } else if (propertytype.equalsIgnoreCase("borderwidth")) {
                component.getM_objControlStyle().setM_strBorderWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth());
            } else if (propertytype.equalsIgnoreCase("altrowcolor")) {
                component.getM_objControlStyle().setM_strAltRowColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor());
            } else if (propertytype.equalsIgnoreCase("altrowcolorcheck")) {
                component.getM_objControlStyle().setM_bAltRowColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_bAltRowColor());
            }
        }
    }



	
	
	public void setM_strInit(String m_strInit) 
	{
		this.m_strInit = m_strInit;
	}


	public String getM_strColumns() 
	{
		return m_strColumns;
	}


	public void setM_strColumns(String m_strColumns) 
	{
		this.m_strColumns = m_strColumns;
	}


	public String getM_strFormName() 
	{
		return m_strFormName;
	}


	public void setM_strFormName(String m_strFormName) 
	{
		this.m_strFormName = m_strFormName;
	}


	public String getM_strFormId() 
	{
		return m_strFormId;
	}


	public void setM_strFormId(String m_strFormId) 
	{
		this.m_strFormId = m_strFormId;
	}


	public String getM_strFrameIndex() 
	{
		return m_strFrameIndex;
	}


	public void setM_strFrameIndex(String m_strFrameIndex) 
	{
		this.m_strFrameIndex = m_strFrameIndex;
	}
	
	
	public String getM_strElementIndex() 
	{
		return m_strElementIndex;
	}


	public void setM_strElementIndex(String m_strElementIndex) 
	{
		this.m_strElementIndex = m_strElementIndex;
	}


	public ArrayList<WDVariableInfo> getM_variableList() 
	{
		return m_variableList;
	}


	public void setM_variableList(ArrayList<WDVariableInfo> m_variableList) 
	{
		this.m_variableList = m_variableList;
	}


	

	public ArrayList<SelectItem> getM_variableListSelectems() 
	{
		return m_variableListSelectems;
	}


	public void setM_variableListSelectems(
			ArrayList<SelectItem> m_variableListSelectems) 
	{
		this.m_variableListSelectems = m_variableListSelectems;
	}


	public FormDef getM_objFormDef() 
	{
		return m_objFormDef;
	}


	public void setM_objFormDef(FormDef m_objFormDef) 
	{
		this.m_objFormDef = m_objFormDef;
	}

	public String getM_strElementType() 
	{
		return m_strElementType;
	}


	public void setM_strElementType(String m_strElementType) 
	{
		this.m_strElementType = m_strElementType;
	}

	
	
	public String getM_strNewPosition() 
	{
		return m_strNewPosition;
	}


	public void setM_strNewPosition(String m_strNewPosition) 
	{
		this.m_strNewPosition = m_strNewPosition;
	}


	public String getM_strOldPosition() 
	{
		return m_strOldPosition;
	}


	public void setM_strOldPosition(String m_strOldPosition) 
	{
		this.m_strOldPosition = m_strOldPosition;
	}


	/**
	 * Moves one control inside a frame from m_strOldPosition to m_strNewPosition by removing it
	 * and inserting it again, so the controls in between shift by one. All index fields are
	 * strings parsed on each use and must be valid for the list, or parseInt and get throw.
	 */
	public void updatePosition()
	{
		// Equal positions mean nothing to do. Returning here also skips the group-flag swap below,
		// which would otherwise clear the flags on the control itself.
		if(m_strOldPosition.equals(m_strNewPosition))
		{
			return;
		}
		IControl objControl;
		EControl objNewControl;
		IControl eFrame;
    	ERootControl rootcontrol 			= (ERootControl) m_objFormDef.getM_objRootControl();
		
	
		// The frame's control type string, compared ignoring case, decides which class the frame
		// is cast to. Both branches read the same list entry.
		if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe"))
		{
			eFrame		= (EHeaderFrameControl)	rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));		
		}
		else
		{
 
			eFrame	= (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

		}

		objControl 		= eFrame.getM_arrEControls().get(Integer.parseInt(m_strOldPosition));
		objNewControl	= (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strNewPosition));
	  
		boolean groupOperation 	= false;
		String  groupid 		= "";
		
		// The move counts as a move within a group only when both controls share the same
		// non-empty group id. Moves across groups or involving ungrouped controls leave the group
		// flags and the group map alone.
		if(objControl.getM_strGroupId().equals(objNewControl.getM_strGroupId()) && !"".equals(objControl.getM_strGroupId()))
		{
			groupid			= objControl.getM_strGroupId();
			groupOperation 	= true;
		}
		
		// These flags are captured before any change, because the moved control takes over the
		// target's flags in the next block.
		boolean isFirstControl 	= ((EControl)objControl).isbGroupFirstCtrl();
		boolean isLastControl 	= ((EControl)objControl).isbGroupLastCtrl();
		
		if(groupOperation)
		{
			((EControl)objControl).setbGroupFirstCtrl(objNewControl.isbGroupFirstCtrl());
			((EControl)objControl).setbGroupLastCtrl(objNewControl.isbGroupLastCtrl());
			
			// The target's flags are cleared here, and the control that ends up at the old index
			// gets the moved control's original flags after the reinsert.
			objNewControl.setbGroupFirstCtrl(false);
			objNewControl.setbGroupLastCtrl(false);
		}
		// Removing first and then inserting shifts the neighbours. For example, old=2 and new=4:
		// the items at 3 and 4 slide to 2 and 3, and the moved control lands at 4.
		eFrame.getM_arrEControls().remove(Integer.parseInt(m_strOldPosition));
		eFrame.getM_arrEControls().add(Integer.parseInt(m_strNewPosition), objControl);
		
		if(groupOperation)
		{
			// This is the control now sitting at the old index after the shift, which is not
			// always the former target. For adjacent positions the two are the same.
			objNewControl = (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strOldPosition));
			
			objNewControl.setbGroupFirstCtrl(isFirstControl);
			objNewControl.setbGroupLastCtrl(isLastControl);
			
			// The group's entry map is rebuilt by walking the frame in its new order, so the
			// LinkedHashMap order follows the on-screen order. A control whose id has no entry in
			// the old map is stored with a null value.
			LinkedHashMap<String, String> controlInfoMap	= new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> oldControlInfoMap	= (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(groupid);
			
			for(IControl controls : eFrame.getM_arrEControls())
			{
				if(groupid.equals(controls.getM_strGroupId()))
				{
					controlInfoMap.put(controls.getControlId(), oldControlInfoMap.get(controls.getControlId()));
				}
			}
			m_objFormDef.getObjGroupInfoMap().put(groupid, controlInfoMap);
		}

	}	
	
	/**
	 * Reorders top-level navigation menus with the same remove-then-insert shift.
	 */
	public void updateNavPosition()
	{
		if(m_strOldPosition.equals(m_strNewPosition))
		{
			return;
		}
		Menu objControl =getM_objFormDef().getM_objNav().getObjMenuList().get(Integer.parseInt(m_strOldPosition));
		Menu objNewControl =getM_objFormDef().getM_objNav().getObjMenuList().get(Integer.parseInt(m_strNewPosition));
		
		getM_objFormDef().getM_objNav().getObjMenuList().remove(Integer.parseInt(m_strOldPosition));
		getM_objFormDef().getM_objNav().getObjMenuList().add(Integer.parseInt(m_strNewPosition), objControl);
		
		// After a menu reorder, the first frame is treated as the header and marked not rendered.
		// The cast requires frame 0 to be an EHeaderFrameControl whenever the list is not empty.
		ERootControl objRootControl = (ERootControl) getM_objFormDef().getM_objRootControl();
		ArrayList objFrameList = objRootControl.getM_arrFrameControls();
		if (objFrameList != null && !objFrameList.isEmpty())
		{
			EHeaderFrameControl objHeader = (EHeaderFrameControl) objFrameList.get(0);
			objHeader.setIsRendered(false);
		}
	}
	
	/**
	 * Reorders submenus under the menu at m_strStepIndex. Both step indexes default to "-1", so
	 * they must be set before this is called.
	 */
	public void updateNavSubPosition()
	{
		if(m_strOldPosition.equals(m_strNewPosition))
		{
			return;
		}
		int step = Integer.parseInt(m_strStepIndex);
		int substep = Integer.parseInt(m_strSubStepIndex);
		Menu objControlHelper = getM_objFormDef().getM_objNav().getObjMenuList().get(step);
		
		Menu objControl =getM_objFormDef().getM_objNav().getObjMenuList().get(step).getM_objSubMenuList().get(Integer.parseInt(m_strOldPosition));
		Menu objNewControl =getM_objFormDef().getM_objNav().getObjMenuList().get(step).getM_objSubMenuList().get(Integer.parseInt(m_strNewPosition));
		
		getM_objFormDef().getM_objNav().getObjMenuList().get(step).getM_objSubMenuList().remove(Integer.parseInt(m_strOldPosition));
		getM_objFormDef().getM_objNav().getObjMenuList().get(step).getM_objSubMenuList().add(Integer.parseInt(m_strNewPosition), objControl);
		
		ERootControl objRootControl = (ERootControl) getM_objFormDef().getM_objRootControl();
		ArrayList objFrameList = objRootControl.getM_arrFrameControls();
		if (objFrameList != null && !objFrameList.isEmpty())
		{
			EHeaderFrameControl objHeader = (EHeaderFrameControl) objFrameList.get(0);
			objHeader.setIsRendered(false);
		}
		
			
	}
	
	/**
	 * Same move and group handling as updatePosition, but applied to the controls of one tab
	 * sheet. That sheet is chosen by m_strElementIndex, which must point to an ETabControl, and by
	 * m_strSheetId.
	 */
	public void updateTabElementPosition()
	{
		if(m_strOldPosition.equals(m_strNewPosition))
		{
			return;
		}
		IControl objControl;
		EControl objNewControl;
		IControl eFrame;
		
    	ERootControl rootcontrol 			= (ERootControl) m_objFormDef.getM_objRootControl();
		
    	if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe"))
		{
			eFrame		= (EHeaderFrameControl)	rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));		
		}
		else
		{
 
			eFrame	= (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

		}
		ETabControl tabControl = (ETabControl)eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
		
		ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
		
		objControl 		= tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strOldPosition));
		objNewControl	= (EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strNewPosition));
	  
		boolean groupOperation 	= false;
		String  groupid 		= "";
		
		if(objControl.getM_strGroupId().equals(objNewControl.getM_strGroupId()) && !"".equals(objControl.getM_strGroupId()))
		{
			groupid			= objControl.getM_strGroupId();
			groupOperation 	= true;
		}
		
		boolean isFirstControl 	= ((EControl)objControl).isbGroupFirstCtrl();
		boolean isLastControl 	= ((EControl)objControl).isbGroupLastCtrl();
		
		if(groupOperation)
		{
			((EControl)objControl).setbGroupFirstCtrl(objNewControl.isbGroupFirstCtrl());
			((EControl)objControl).setbGroupLastCtrl(objNewControl.isbGroupLastCtrl());
			
			objNewControl.setbGroupFirstCtrl(false);
			objNewControl.setbGroupLastCtrl(false);
		}
		tabSheetControl.getM_arrEControls().remove(Integer.parseInt(m_strOldPosition));
		tabSheetControl.getM_arrEControls().add(Integer.parseInt(m_strNewPosition), objControl);
		
		if(groupOperation)
		{
			objNewControl = (EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strOldPosition));
			
			objNewControl.setbGroupFirstCtrl(isFirstControl);
			objNewControl.setbGroupLastCtrl(isLastControl);
			
			LinkedHashMap<String, String> controlInfoMap	= new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> oldControlInfoMap	= (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(groupid);
			
			for(IControl controls : tabSheetControl.getM_arrEControls())
			{
				if(groupid.equals(controls.getM_strGroupId()))
				{
					controlInfoMap.put(controls.getControlId(), oldControlInfoMap.get(controls.getControlId()));
				}
			}
			m_objFormDef.getObjGroupInfoMap().put(groupid, controlInfoMap);
		}
	}
	
	/**
	 * Same move and group handling, one level deeper: applied to the controls of the frame at
	 * m_strSheetElementId inside the chosen tab sheet.
	 */
	public void updateTabFrameElementPosition()
	{
		if(m_strOldPosition.equals(m_strNewPosition))
		{
			return;
		}
		
		IControl objControl;
		EControl objNewControl;
		IControl eFrame;
		
    	ERootControl rootcontrol 			= (ERootControl) m_objFormDef.getM_objRootControl();
		
    	if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe"))
		{
			eFrame		= (EHeaderFrameControl)	rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));		
		}
		else
		{
 
			eFrame	= (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

		}
		ETabControl tabControl = (ETabControl)eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
		
		ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
		
		EFrameControl tabFrameControl= (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.valueOf(m_strSheetElementId));
		objControl 		= tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strOldPosition));
		objNewControl	= (EControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strNewPosition));
	  
		boolean groupOperation 	= false;
		String  groupid 		= "";
		
		if(objControl.getM_strGroupId().equals(objNewControl.getM_strGroupId()) && !"".equals(objControl.getM_strGroupId()))
		{
			groupid			= objControl.getM_strGroupId();
			groupOperation 	= true;
		}
		
		boolean isFirstControl 	= ((EControl)objControl).isbGroupFirstCtrl();
		boolean isLastControl 	= ((EControl)objControl).isbGroupLastCtrl();
		
		if(groupOperation)
		{
			((EControl)objControl).setbGroupFirstCtrl(objNewControl.isbGroupFirstCtrl());
			((EControl)objControl).setbGroupLastCtrl(objNewControl.isbGroupLastCtrl());
			
			objNewControl.setbGroupFirstCtrl(false);
			objNewControl.setbGroupLastCtrl(false);
		}
		tabFrameControl.getM_arrEControls().remove(Integer.parseInt(m_strOldPosition));
		tabFrameControl.getM_arrEControls().add(Integer.parseInt(m_strNewPosition), objControl);
		
		if(groupOperation)
		{
			objNewControl = (EControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strOldPosition));
			
			objNewControl.setbGroupFirstCtrl(isFirstControl);
			objNewControl.setbGroupLastCtrl(isLastControl);
			
			LinkedHashMap<String, String> controlInfoMap	= new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> oldControlInfoMap	= (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(groupid);
			
			for(IControl controls : tabFrameControl.getM_arrEControls())
			{
				if(groupid.equals(controls.getM_strGroupId()))
				{
					controlInfoMap.put(controls.getControlId(), oldControlInfoMap.get(controls.getControlId()));
				}
			}
			m_objFormDef.getObjGroupInfoMap().put(groupid, controlInfoMap);
		}
		
	}
	
	/**
	 * Tab sheets are swapped, not shifted, so only the two sheets at the given positions change
	 * places. There is no early return for equal positions; swapping an index with itself leaves
	 * the list unchanged.
	 */
	public void updateTabSheetPosition()
	{
		IControl eFrame;
    	ERootControl rootcontrol 			= (ERootControl) m_objFormDef.getM_objRootControl();
		
    	if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe"))
		{
			eFrame		= (EHeaderFrameControl)	rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));		
		}
		else
		{
 
			eFrame	= (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

		}
		ETabControl tabControl = (ETabControl)eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
		Collections.swap(tabControl.getM_arrTabSheetControls(), Integer.parseInt(m_strOldPosition), Integer.parseInt(m_strNewPosition));
	}
	
	
	/**
	 * Swaps a section with the one above it. m_strFrameIndex must be at least 1, because index 0
	 * makes get(-1) throw.
	 */
	public void moveSectionUp()
	{
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		// A header frame above blocks the move, so nothing is ever swapped into the header's slot.
		if (rootcontrol.getM_arrFrameControls().get(
				Integer.parseInt(m_strFrameIndex) -1) instanceof EHeaderFrameControl)
		{
			// On refusal the error flag and message are set and the list is left untouched.
			// Nothing here resets m_bError afterwards.
			m_bError = true;
			m_strErrorMsg = IFormUtility.getErrorMessage("INVALID_MOVE");
			return;
		}
		
		Collections.swap(rootcontrol.getM_arrFrameControls(), Integer.parseInt(m_strFrameIndex),Integer.parseInt(m_strFrameIndex)-1);
	}
	
	/**
	 * Swaps a section with the one below it. m_strFrameIndex + 1 must be inside the list, or the
	 * swap throws.
	 */
	public void moveSectionDown()
	{
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		
		// This check is on the current frame, not the next one, so a header frame is never moved
		// down.
		if (rootcontrol.getM_arrFrameControls().get(
				Integer.parseInt(m_strFrameIndex)) instanceof EHeaderFrameControl)
		{
			m_bError = true;
			m_strErrorMsg = IFormUtility.getErrorMessage("INVALID_MOVE");
			return;
		}
		Collections.swap(rootcontrol.getM_arrFrameControls(), Integer.parseInt(m_strFrameIndex),Integer.parseInt(m_strFrameIndex)+1);
		
	}

	

	public String getM_strFormBuffer() 
	{
		return m_strFormBuffer;
	}


	public void setM_strFormBuffer(String m_strFormBuffer)
	{
		this.m_strFormBuffer = m_strFormBuffer;
	}


	public boolean isM_bError() 
	{
		return m_bError;
	}


	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}


	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}


	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}


	public String getM_strDeviceType() {
		return m_strDeviceType;
	}


	public void setM_strDeviceType(String m_strDeviceType) {
		this.m_strDeviceType = m_strDeviceType;
	}


	public String getM_strRegisteredMode() {
		return m_strRegisteredMode;
	}


	public void setM_strRegisteredMode(String m_strRegisteredMode) {
		this.m_strRegisteredMode = m_strRegisteredMode;
	}


	public boolean isM_bNew() {
		return m_bNew;
	}


	public void setM_bNew(boolean m_bNew) {
		this.m_bNew = m_bNew;
	}


	public String getM_strFormTime() {
		return m_strFormTime;
	}


	public void setM_strFormTime(String m_strFormTime) {
		this.m_strFormTime = m_strFormTime;
	}


	public String getM_strFormType() {
		return m_strFormType;
	}


	public void setM_strFormType(String m_strFormType) {
		this.m_strFormType = m_strFormType;
	}


	public String getM_strExistingFormId() {
		return m_strExistingFormId;
	}


	public void setM_strExistingFormId(String m_strExistingFormId) {
		this.m_strExistingFormId = m_strExistingFormId;
	}


	public boolean isM_bInheritData() {
		return m_bInheritData;
	}


	public void setM_bInheritData(boolean m_bInheritData) {
		this.m_bInheritData = m_bInheritData;
	}


	/**
	 * When a form with a root control is loaded, the count is recomputed from the live frame list
	 * on every call. Otherwise the last stored value is returned, and that value may be null.
	 */
	public String getM_strSectionCount() 
	{
		if(m_objFormDef != null && m_objFormDef.getM_objRootControl() != null)
		{
			m_strSectionCount = String.valueOf(((ERootControl) m_objFormDef.getM_objRootControl()).getM_arrFrameControls().size());
		}
		return m_strSectionCount;
	}


	public void setM_strSectionCount(String m_strSectionCount) 
	{
		this.m_strSectionCount = m_strSectionCount;
	}


	public String getM_strElementCount() 
	{
		return m_strElementCount;
	}


	public void setM_strElementCount(String m_strElementCount) 
	{
		this.m_strElementCount = m_strElementCount;
	}


	/**
	 * Returns the last valid element index. For example, an element count of "5" gives 4. If the
	 * count is null or not numeric, parseInt throws.
	 */
	public int getM_upDownSize() 
	{
		return (Integer.parseInt(m_strElementCount) - 1);
	}


	/**
	 * Sends the generated request to the cabinet server's IP and port. Any failure, including a
	 * port that is not numeric, is logged and returned as "", so callers must treat an empty
	 * result as failure.
	 */
	public String getWebServiceXML()
	{
		String inXmlGetForm = generateXML_GetWebService();
		String outXmlGetForm = "";

		try
		{
			outXmlGetForm = IFormCallBroker.execute(inXmlGetForm, getIFormSession().getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(getIFormSession().getM_objIFormCabinetInfo().getM_strServerPort()));
			return outXmlGetForm;
		}
		catch (Exception ex)
		{
			NGUtil.writeErrorLog(null, "IFormDesigner", ex.getMessage(), ex);
			return "";
		}
	}


	/**
	 * The stored m_strUserId is never read here. The value comes from the session, and "-1" is
	 * returned when there is no session.
	 */
	public String getM_strUserId() 
	{
		if(getIFormSession() != null)
		{
			return getIFormSession().getM_strUserIndex();
		}
		return "-1";
		
	}


	public void setM_strUserId(String m_strUserId) 
	{
		this.m_strUserId = m_strUserId;
	}


	public String getM_strOperation() 
	{
		return m_strOperation;
	}




    public void renderElementProperties(boolean enable)
    {
        HttpSession session = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();

        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
        try
        {
            for (int iframes = 0; iframes < rootcontrol.getM_arrFrameControls().size(); iframes++)
            {
                IControl eFrame;
                if (rootcontrol.getM_arrFrameControls().get(iframes).getControlType().equalsIgnoreCase("headerframe"))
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
                                if (rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("frame")&&((EFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame() )
                                {
                                    EFrameControl lastFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                    rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                }
                                else if (rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("headerframe")&&(((EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame()))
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
                                if (rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("frame") && ((EFrameControl) rootcontrol.getM_arrFrameControls().get(i)).isIsAdvancedListViewColumFrameLayout()) {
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
        session = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();
        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();

        try
        {
            IControl eFrame;
            // This assumes every entry in the frame list is a header frame or a frame; any other
            // type fails the cast and is handled by the catch.
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe"))
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            else
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

            EControl econtrol = (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));

            if (econtrol instanceof ETabControl)
            {
                IControl objTabSheet = ((ETabControl) econtrol).getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
                if (objTabSheet instanceof ETabSheetControl)
                {
                    for (int itabelems = 0; itabelems < ((ETabSheetControl) objTabSheet).getM_arrEControls().size(); itabelems++)
                    {
                        IControl objTabSheetElement = ((ETabSheetControl) objTabSheet).getM_arrEControls().get(itabelems);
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
                                        if (rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("frame")&&((EFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame() )
                                        {
                                            EFrameControl lastFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                            rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                        }
                                        else if (rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("headerframe")&&(((EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame()))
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
                                        if (rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("frame") && ((EFrameControl) rootcontrol.getM_arrFrameControls().get(i)).isIsAdvancedListViewColumFrameLayout()) {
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
        HttpSession session = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();

        ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
        try
        {
            IControl eFrame;
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe"))
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            else
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

            EControl econtrol = (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));

            if (econtrol instanceof ETabControl)
            {
                IControl objTabSheet = ((ETabControl) econtrol).getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
                if (objTabSheet instanceof ETabSheetControl)
                {
                    for (int itabelems = 0; itabelems < ((ETabSheetControl) objTabSheet).getM_arrEControls().size(); itabelems++)
                    {
                        IControl objTabSheetElement = ((ETabSheetControl) objTabSheet).getM_arrEControls().get(itabelems);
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
                                                if (rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("frame")&&((EFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame() )
                                                {
                                                    EFrameControl lastFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(i);
                                                    rootcontrol.getM_arrFrameControls().remove(lastFrame);
                                                }
                                                else if (rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("headerframe")&&(((EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame()))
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
                                                if (rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("frame") && ((EFrameControl) rootcontrol.getM_arrFrameControls().get(i)).isIsAdvancedListViewColumFrameLayout()) {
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



	
	public void setM_strOperation(String m_strOperation) 
	{
		this.m_strOperation = m_strOperation;
		// Error state is reset before every operation, so m_bError and m_strErrorMsg reflect only
		// the most recent call.
		m_bError=false;
		m_strErrorMsg="";
		if("addElement".equalsIgnoreCase(this.m_strOperation))
		{
			addNewElement();
		}
		else if("deleteElement".equalsIgnoreCase(this.m_strOperation))
		{
			removeElement();
		}
		else if("updateSection".equalsIgnoreCase(this.m_strOperation))
		{
			updatePosition();
		}
		else if("updateNavSection".equalsIgnoreCase(this.m_strOperation))
		{
			updateNavPosition();
		}
		else if("updateNavSubSection".equalsIgnoreCase(this.m_strOperation))
		{
			updateNavSubPosition();
		}
		// This is a new if-chain, not an else-if: "updateTabElementSection" runs here and then
		// falls through to the chain below, where it matches nothing; every operation earlier in
		// the chain also re-enters this test.
		if("updateTabElementSection".equalsIgnoreCase(this.m_strOperation))
		{
			updateTabElementPosition();
		}
		// Second chain of the dispatcher; an operation matched above still reaches this test but,
		// having a different name, matches no branch here.
		if("updateTabFrameElementSection".equalsIgnoreCase(this.m_strOperation))
		{
			updateTabFrameElementPosition();
		}
		else if("setCaption".equalsIgnoreCase(this.m_strOperation))
		{
			// The old value is removed before the new one is added, so a caption set back to the
			// same dotted name ends up added. m_strOldCaptionValue has no default here, so a
			// "setCaption" before it is set fails on split.
			setVariableTypeInformation(m_strOldCaptionValue.split("\\."), "remove");
			setVariableTypeInformation(m_strCurrentCaptionValue.split("\\."), "add");
		}
		else if("setTabCaption".equalsIgnoreCase(this.m_strOperation) ||"setTabFrameCaption".equalsIgnoreCase(this.m_strOperation))
		{
			setVariableTypeInformation(m_strOldCaptionValue.split("\\."), "remove");
			setVariableTypeInformation(m_strCurrentCaptionValue.split("\\."), "add");
		}
		else if("renderElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderElementProperties(true);
		}
		else if("unRenderElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderElementProperties(false);
		}
		else if("renderTabElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderTabElementProperties(true);
		}
		else if("unRenderTabElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderTabElementProperties(false);
		}
		else if("renderTabFrameElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderTabFrameElementProperties(true);
		}
		else if("unRenderTabFrameElementProperties".equalsIgnoreCase(this.m_strOperation))
		{
			renderTabFrameElementProperties(false);
		}
		else if("clearImage".equalsIgnoreCase(this.m_strOperation))
		{
			resetImageFileUrl();
		}
		else if("resetImage".equalsIgnoreCase(this.m_strOperation))
		{
			resetImageFile();
		}
		else if ("addTabSheet".equalsIgnoreCase(this.m_strOperation)) {
			addTabSheetControl();
		} else if ("deleteTabSheet".equalsIgnoreCase(this.m_strOperation)) {
			deleteTabSheetControl();
		} else if ("addNewElementToTabSheet".equalsIgnoreCase(this.m_strOperation)) {
			addNewElementToTabSheet();
		}else if ("addNewElementToTabSheetFrame".equalsIgnoreCase(this.m_strOperation)) {
				addNewElementToTabSheetFrame();
			}
		else if ("deleteElementFromSheetFrame".equalsIgnoreCase(this.m_strOperation)) {
			removeElementFromSheetFrame();
			} 
		else if ("deleteElementFromSheet".equalsIgnoreCase(this.m_strOperation)) {
			removeElementFromSheet();
		} else if ("updateTabSheetSection".equalsIgnoreCase(this.m_strOperation)) {
			updateTabSheetPosition();
		} else if ("renderSelectedSheetInTab".equalsIgnoreCase(this.m_strOperation)) {
			renderSelectedTabSheet();
		}else if ("renderGroupProperties".equalsIgnoreCase(this.m_strOperation)) {
			renderGroupProperties();
		}else if ("renderTileProperties".equalsIgnoreCase(this.m_strOperation)) {
			renderTileProperties();
		}else if ("removeSelectedGroup".equalsIgnoreCase(this.m_strOperation)) {
			 removeSelectedGroup();
		}else if ("deleteSelectedGroup".equalsIgnoreCase(this.m_strOperation)) {
			deleteSelectedGroup();
		}else if ("ReconfigureAnddeleteformelement".equalsIgnoreCase(this.m_strOperation)) {
			ReconfigureAndDeleteFormElement(); 
		}else if ("ReconfigureAnddeleteElementFromSheet".equalsIgnoreCase(this.m_strOperation)) {
			ReconfigureAndDeleteElementFromSheet();
		}else if ("ReconfigureAnddeleteElementFromSheetFrame".equalsIgnoreCase(this.m_strOperation)) {
			ReconfigureAndDeleteElementFromSheetFrame();
		}else if ("AutoConfigureAnddeleteformelement".equalsIgnoreCase(this.m_strOperation)) {
			 AutoConfigureAndDeleteformelement(); 
		}else if ("AutoConfigureAnddeleteElementFromSheet".equalsIgnoreCase(this.m_strOperation)) {
			AutoConfigureAndDeleteElementFromSheet();
		}else if ("AutoConfigureAnddeleteElementFromSheetFrame".equalsIgnoreCase(this.m_strOperation)) {
			AutoConfigureAndDeleteElementFromSheetFrame();
		}else if ("clearPrimitiveListview".equalsIgnoreCase(this.m_strOperation)) {
			clearPrimitiveListview();
		}else if ("clearAdvancedListview".equalsIgnoreCase(this.m_strOperation)) {
			clearAdvancedListview();
		}else if ("renameSheet".equalsIgnoreCase(this.m_strOperation)) {
			renderSelectedTabSheet();
		}else if ("renderTabSection".equalsIgnoreCase(this.m_strOperation)) {
			renderTabSection(false);
		}
		// Cleared after dispatch so that each assignment of an operation runs it once, and the
		// same name sent again is run again.
		this.m_strOperation="";
	}

	public String getM_strDataJSON() {
		return m_strDataJSON;
	}

	public void setM_strDataJSON(String m_strDataJSON) {
		this.m_strDataJSON = m_strDataJSON;
	}
	
	// Reads one string field from m_strDataJSON, which is parsed again on every call. A missing
	// key gives null; unparsable JSON, or a non-string value that fails the cast, is logged and
	// also gives null.
	public String getParameter(String pParam)
	{
		try
		{
			JSONParser objParser=new JSONParser();
			JSONObject json=(JSONObject)objParser.parse(m_strDataJSON);
			if(json.get(pParam)==null)
				return null;
			return(String)json.get(pParam);
		}
		catch(Exception ex)
		{
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(),"IFormDesigner","Exception in IFormSession..."+ex.getMessage(), ex);
		}
		return null;
	}

	public void resetImageFileUrl()
	{
		m_objFormDef.getM_objGlobalFormStyle().getM_objFormStyle().setM_strLogoName("");
	}

	// Clears the image name of the control at m_strElementIndex inside the frame at
	// m_strFrameIndex. Both indexes must parse as ints and be in range, or the parse or list
	// access throws.
	public void resetImageFile() 
	{
		EControl efield;
		IControl eFrame;
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		// Header frames and ordinary frames are cast to their own classes; both are then used only
		// through IControl.
		if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe"))
		{
			eFrame=(EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
		}
		else
		{
			eFrame=(EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
		}
		efield = (EControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
		efield.getM_objControlStyle().setM_strImageName("");		
	}
	
/**
	 * Builds a reduced copy of the variable definition XML, filling in a default
	 * length for variable ids 1-57 and 10001-10004 where none is set.
	 * */
	private String reduceVariableXml(String strVariableXml){
		try
		{
			Builder builder=new Builder();
			Document doc=builder.build(new StringReader(IFormUtility.loadXML(strVariableXml)));
			Element rootNode=doc.getRootElement();
			Elements Variables=null;
			Element Variable=null;
			Variables=rootNode.getChildElements("Variable");
			Elements variables=rootNode.getChildElements();
			Element reducedVarDefXml=new Element("VariableDefination");
			for (int iVarCount = 0; iVarCount < variables.size(); iVarCount++) {
				// VariableType and VariableId must be present and numeric on every child element,
				// or the exception ends the loop and the method returns "".
				int varType=Integer.parseInt(variables.get(iVarCount).getAttributeValue("VariableType"));
				int varId=Integer.parseInt(variables.get(iVarCount).getAttributeValue("VariableId"));
				String variableLength=variables.get(iVarCount).getAttributeValue("VariableLength");
				if((varId>=1&&varId<=57)||(varId>=10001&&varId<=10004))
				{
					// Only an absent, empty or "0" length is defaulted. A type not listed below
					// leaves the value as read, so an absent length stays null.
					if(variableLength==null || variableLength.equalsIgnoreCase("") || variableLength.equalsIgnoreCase("0")){
						switch (varType) {
						case 18:
							variableLength="0";
							break;
						case 6:
							variableLength="15";
							break;
						case 12:
							variableLength="5";
							break;
						case 8:
							variableLength="12";
							break;
						case 10:
							variableLength="255";
							break;
						case 4:
							variableLength="4";
							break;
						case 16:
							variableLength="8";
							break;
						case 15:
							variableLength="10";
							break;
						case 3:
							variableLength="2";
							break;
						}
						// getAttribute returns null when VariableLength is missing, so a variable
						// with no such attribute throws here and the whole result becomes "".
						variables.get(iVarCount).getAttribute("VariableLength").setValue(variableLength);
					}
				}
				// Elements with children are rebuilt through getReducedElement; leaf elements,
				// including text-only ones, are copied whole.
				if (variables.get(iVarCount).getChildCount() > 0) {
					reducedVarDefXml.appendChild(getReducedElement(variables.get(iVarCount)));
				} else {
					reducedVarDefXml.appendChild(variables.get(iVarCount).copy());
				}
			}
			return reducedVarDefXml.toXML();
		}
		catch(Exception e)
		{
			
		}
		return "";
	}
	
	/**
	 * Copies the element and rebuilds its children recursively.
	 * @param variable
	 * @return : the rebuilt copy
	 */
	private Element getReducedElement(Element variable) {
		// The deep copy keeps attributes; its children are then removed and rebuilt from the
		// source element's child elements only.
		Element reducedVar = variable.copy();
		Elements childrenVar;
		try {
			// Only child elements are added back, so text, comments and processing instructions
			// directly under an element that has children are dropped.
			reducedVar.removeChildren();
			childrenVar = variable.getChildElements();
			// Child elements that have children of their own are handled by recursion, so the full
			// element tree is rebuilt in order.
			for (int iChildCount = 0; iChildCount < childrenVar.size(); iChildCount++) {
				if (childrenVar.get(iChildCount).getChildCount() > 0) {
					reducedVar.appendChild(getReducedElement(childrenVar.get(iChildCount)));
				} else {
					reducedVar.appendChild(childrenVar.get(iChildCount).copy());
				}
			}
		} catch (Exception ex) {

		}
		return reducedVar;
	}

	
	public String getM_strThemeId() {
		return m_strThemeId;
	}

	public void setM_strThemeId(String m_strThemeId) {
		this.m_strThemeId = m_strThemeId;
	}
	
	public HashMap<String, List<String>> getM_ComplexVariablesMap() {
		return m_ComplexVariablesMap;
	}

	public void setM_ComplexVariablesMap(
			HashMap<String, List<String>> m_ComplexVariablesMap) {
		this.m_ComplexVariablesMap = m_ComplexVariablesMap;
	}

	public String getM_strSheetId() {
		return m_strSheetId;
	}

	public void setM_strSheetId(String m_strSheetId) {
		this.m_strSheetId = m_strSheetId;
	}

	public String getM_strSheetElementId() {
		return m_strSheetElementId;
	}

	public void setM_strSheetElementId(String m_strSheetElementId) {
		this.m_strSheetElementId = m_strSheetElementId;
	}
	private void renderGroupProperties() {
		// An empty group id leaves m_currentGroupJSON unchanged from the previous call.
		if(!"".equals(m_strCurrentGroupId))
		{
			LinkedHashMap<String,String> hmgroupInfo=(LinkedHashMap<String,String>)m_objFormDef.getObjGroupInfoMap().get(m_strCurrentGroupId);
			// An unknown or empty group also leaves the previous JSON in place rather than
			// clearing it.
			if(hmgroupInfo!=null && hmgroupInfo.size()>0)
			{
				JSONArray jsonArr = new JSONArray(); 
				Iterator it1 = hmgroupInfo.entrySet().iterator();
				while (it1.hasNext()) {
					  Map.Entry pair1=(Map.Entry)it1.next();
					  JSONObject obj=new JSONObject();
					  // The key is used as both controlname and displayname. Entries keep the
					  // map's insertion order; a null value would throw on toString.
					  obj.put("controlname", pair1.getKey().toString());
					  obj.put("displayname", pair1.getKey().toString());
					  obj.put("value", pair1.getValue().toString());
					  jsonArr.add(obj);
				}
				m_currentGroupJSON=jsonArr.toJSONString();
			}
		}
	}
	private void renderTileProperties() {
		if(!"".equals(m_strCurrentTileGroupId))
		{
			// The tile group id must be present in the map, since a missing entry makes the loop
			// below fail on a null group.
			TileGroup tileGroup=m_objFormDef.getM_objTileGroupInfoMap().get(m_strCurrentTileGroupId);
			JSONArray jsonArr = new JSONArray();
			for(int i=0;i<tileGroup.getGroupMembers().size();i++){
				JSONObject obj=new JSONObject();
				// Each group member must be a customStyle, or the cast throws.
				obj.put("controlname", tileGroup.getGroupMembers().get(i).getSelectedProperty());
				obj.put("value", tileGroup.getGroupMembers().get(i).getSelectedPropertyValue());
				jsonArr.add(obj);
			}
			m_strTileGroupMode=m_objFormDef.getM_objTileGroupInfoMap().get(m_strCurrentTileGroupId).getMode();
			m_currentTileGroupJSON=jsonArr.toJSONString();
		}
		else
		{
			// With no tile group selected, only the mode is cleared; m_currentTileGroupJSON keeps
			// its last value.
			m_strTileGroupMode="";
		}
	}



	
	
	private void removeSelectedGroup() {
		if (!("").equals(m_strCurrentGroupId)) {
			LinkedHashMap<String, String> hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef
					.getObjGroupInfoMap().get(m_strCurrentGroupId);
			ERootControl rootcontrol = (ERootControl) (m_objFormDef
					.getM_objRootControl());
			IControl eFrame = null;
			if (rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex)).getControlType()
					.equals("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol
						.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			}
			if (!("").equals(m_strElementIndex)) {
				String controlType = eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex)).getControlType();
				if (controlType.equals("tab")) {
					ETabControl tabControl = (ETabControl) eFrame
							.getM_arrEControls().get(
									Integer.parseInt(m_strElementIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
							.getM_arrTabSheetControls().get(
									Integer.parseInt(m_strSheetId));
					if (Integer.parseInt(m_strSheetElementId) < tabSheetControl
							.getM_arrEControls().size()) {
						if (tabSheetControl.getM_arrEControls().get(
								Integer.parseInt(m_strSheetElementId))
								.getControlType().equalsIgnoreCase("frame")) {
							eFrame = tabSheetControl
									.getM_arrEControls().get(
											Integer.parseInt(m_strSheetElementId));
							for (int i = 0; i < eFrame.getM_arrEControls().size(); i++) {
								if (m_strCurrentGroupId
										.equals(eFrame
												.getM_arrEControls().get(i)
												.getM_strGroupId())) {
									((EControl) eFrame.getM_arrEControls().get(i))
											.setM_strGroupId("");
									((EControl) eFrame.getM_arrEControls().get(i))
											.setbGroupFirstCtrl(false);
									((EControl) eFrame.getM_arrEControls().get(i))
											.setbGroupLastCtrl(false);
								}
							}
						} else {
							eFrame = tabSheetControl;
							for (int i = 0; i < tabSheetControl
									.getM_arrEControls().size(); i++) {
								if (m_strCurrentGroupId
										.equals(tabSheetControl
												.getM_arrEControls().get(i)
												.getM_strGroupId())) {
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setM_strGroupId("");
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbGroupFirstCtrl(false);
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbGroupLastCtrl(false);
								}
							}
						}
					} else {
						for (int i = 0; i < tabSheetControl.getM_arrEControls()
								.size(); i++) {
							if (!tabSheetControl.getM_arrEControls()
									.get(i).getControlType()
									.equalsIgnoreCase("frame")) {
								if (m_strCurrentGroupId.equals(tabSheetControl
										.getM_arrEControls().get(i)
										.getM_strGroupId())) {
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setM_strGroupId("");
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbGroupFirstCtrl(false);
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbGroupLastCtrl(false);
								}
							}
						}
					}
				} else {
					for (int i = 0; i < eFrame.getM_arrEControls().size(); i++) {
						if (!eFrame.getM_arrEControls().get(i)
								.getControlType().equalsIgnoreCase("frame")) {
							if (m_strCurrentGroupId
									.equals(eFrame.getM_arrEControls()
											.get(i).getM_strGroupId())) {
								((EControl) eFrame.getM_arrEControls().get(i))
										.setM_strGroupId("");
								((EControl) eFrame.getM_arrEControls().get(i))
										.setbGroupFirstCtrl(false);
								((EControl) eFrame.getM_arrEControls().get(i))
										.setbGroupLastCtrl(false);
							}
						}
					}
				}
			}
			if (hmgroupInfo != null) {
				Set set = hmgroupInfo.entrySet();
				Iterator itr = set.iterator();
				while (itr.hasNext()) {
					Map.Entry entry = (Map.Entry) itr.next();
					String controlId = entry.getKey().toString();
					for (IControl controls : eFrame.getM_arrEControls()) {

						if (controls.getControlId().equals(controlId)) {
							EControl groupCtrl = (EControl) controls;
							groupCtrl.setbGroupFirstCtrl(false);
							groupCtrl.setM_strGroupId("");
							groupCtrl.setbGroupLastCtrl(false);
							break;
						}
					}
				}
			}
			m_objFormDef.getObjGroupInfoMap().remove(m_strCurrentGroupId);

			m_currentGroupJSON = "";
			m_strCurrentGroupId = "";
		}else if(!("").equals(m_strCurrentTileGroupId)){
			TileGroup tileGroup = m_objFormDef.getM_objTileGroupInfoMap().get(m_strCurrentTileGroupId);
			ERootControl rootcontrol = (ERootControl) (m_objFormDef.getM_objRootControl());
			IControl eFrame = null;
			if (rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex)).getControlType()
					.equals("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol
						.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			}
			if (!("").equals(m_strElementIndex)) {
				String controlType = eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex)).getControlType();
				if (controlType.equals("tab")) {
					ETabControl tabControl = (ETabControl) eFrame
							.getM_arrEControls().get(
									Integer.parseInt(m_strElementIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
							.getM_arrTabSheetControls().get(
									Integer.parseInt(m_strSheetId));
					if (Integer.parseInt(m_strSheetElementId) < tabSheetControl
							.getM_arrEControls().size()) {
						if (tabSheetControl.getM_arrEControls().get(
								Integer.parseInt(m_strSheetElementId))
								.getControlType().equalsIgnoreCase("frame")) {
							eFrame = tabSheetControl
									.getM_arrEControls().get(
											Integer.parseInt(m_strSheetElementId));
							for (int i = 0; i < eFrame.getM_arrEControls().size(); i++) {
								if (m_strCurrentTileGroupId
										.equals(eFrame
												.getM_arrEControls().get(i)
												.getM_strTileGroupId())) {
									((EControl) eFrame.getM_arrEControls().get(i))
											.setM_strTileGroupId("");
									((EControl) eFrame.getM_arrEControls().get(i))
											.setbTileGroupFirstCtrl(false);
									((EControl) eFrame.getM_arrEControls().get(i))
											.setbTileGroupLastCtrl(false);
								}
							}
						} else {
							eFrame = tabSheetControl;
							for (int i = 0; i < tabSheetControl
									.getM_arrEControls().size(); i++) {
								if (m_strCurrentTileGroupId
										.equals(tabSheetControl
												.getM_arrEControls().get(i)
												.getM_strTileGroupId())) {
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setM_strTileGroupId("");
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbTileGroupFirstCtrl(false);
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbTileGroupLastCtrl(false);
								}
							}
						}
					} else {
						for (int i = 0; i < tabSheetControl.getM_arrEControls()
								.size(); i++) {
							if (!tabSheetControl.getM_arrEControls()
									.get(i).getControlType()
									.equalsIgnoreCase("frame")) {
								if (m_strCurrentTileGroupId.equals(tabSheetControl
										.getM_arrEControls().get(i)
										.getM_strTileGroupId())) {
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setM_strTileGroupId("");
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbTileGroupFirstCtrl(false);
									((EControl) tabSheetControl
											.getM_arrEControls().get(i))
											.setbTileGroupLastCtrl(false);
								}
							}
						}
					}
				} else {
					for (int i = 0; i < eFrame.getM_arrEControls().size(); i++) {
						if (!eFrame.getM_arrEControls().get(i)
								.getControlType().equalsIgnoreCase("frame")) {
							if (m_strCurrentTileGroupId
									.equals(eFrame.getM_arrEControls()
											.get(i).getM_strTileGroupId())) {
								((EControl) eFrame.getM_arrEControls().get(i))
										.setM_strTileGroupId("");
								((EControl) eFrame.getM_arrEControls().get(i))
										.setbTileGroupFirstCtrl(false);
								((EControl) eFrame.getM_arrEControls().get(i))
										.setbTileGroupLastCtrl(false);
							}
						}
					}
				}
			}
			
			m_objFormDef.getM_objTileGroupInfoMap().remove(m_strCurrentTileGroupId);
			m_currentTileGroupJSON = "";
			m_strCurrentTileGroupId = "";
		}
	}
	private void deleteSelectedGroup() {
		if (!("").equals(m_strCurrentGroupId)) {
			LinkedHashMap<String, String> hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef
					.getObjGroupInfoMap().get(m_strCurrentGroupId);
			ERootControl rootcontrol = (ERootControl) (m_objFormDef
					.getM_objRootControl());
			IControl eFrame = null;
			if (rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex)).getControlType()
					.equals("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol
						.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			}
			if (!("").equals(m_strElementIndex)) {
				String controlType = eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex)).getControlType();
				if (controlType.equals("tab")) {
					ETabControl tabControl = (ETabControl) eFrame
							.getM_arrEControls().get(
									Integer.parseInt(m_strElementIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
							.getM_arrTabSheetControls().get(
									Integer.parseInt(m_strSheetId));
					if (tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId))
							.getControlType().equalsIgnoreCase("frame")) {
						eFrame = tabSheetControl.getM_arrEControls()
								.get(Integer.parseInt(m_strSheetElementId));
					} else {
						eFrame = tabSheetControl;
					}
				}
			}
			Set set = hmgroupInfo.entrySet();
			Iterator itr = set.iterator();
			int eleindex = -1;
			while (itr.hasNext()) {
				// each group member is looked up afresh; a missing one removes nothing
				eleindex = -1;
				Map.Entry entry = (Map.Entry) itr.next();
				String controlId = entry.getKey().toString();
				for (IControl controls : eFrame.getM_arrEControls()) {
					if (controls.getControlId().equals(controlId)) {
						clearAdvancedListviewMapping(controls);
						setM_strOldCaptionValue(controls.getM_strDataClassName());
						eleindex = (eFrame.getM_arrEControls().indexOf(controls));
						break;
					}
				}
				if ( eleindex != -1 ) {
					eFrame.getM_arrEControls().remove(eleindex);
				}
			}
			m_objFormDef.getObjGroupInfoMap().remove(m_strCurrentGroupId);
			m_currentGroupJSON = "";
			m_strCurrentGroupId = "";
		}
	}

	private void renderSelectedTabSheet() {
		ERootControl rootcontrol = (ERootControl) (m_objFormDef
				.getM_objRootControl());
		try{
			IControl eFrame;
			if (rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex)).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol
						.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(m_strElementIndex));
			for (int isheet = 0; isheet < tabControl.getM_arrTabSheetControls()
					.size(); isheet++) {
				((ETabSheetControl) tabControl.getM_arrTabSheetControls().get(
						isheet)).setM_bRenderTabSheet(isheet == Integer
						.parseInt(m_strSheetId));
			}
			m_currentTabIndex = String.valueOf((Integer.parseInt(m_strSheetId) +1));
		}catch(NumberFormatException ex){
			NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(), "IFormDesigner",
					"NumberFormatException in method IFormDesigner:addNewElement()..."+ex.getMessage(), ex);
		}
		renderTabSection(true);
	}

	private void addTabSheetControl() {
		m_strTabSheetElementCount="0";
		ERootControl rootcontrol = (ERootControl) (m_objFormDef
				.getM_objRootControl());
		try{
			IControl eFrame;
			if (rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex)).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol
						.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls()
						.get(Integer.parseInt(m_strFrameIndex));
			}
			
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls()
					.get(Integer.parseInt(m_strElementIndex));
			IControl tabSheetControl;
			if ("FF".equals(m_strFormType)) {
				tabSheetControl = EControlUtility.getNewEControl(
						m_strElementType, m_objFormDef.getControlIdCounterMap(),
						m_strControlName, "FF", m_strFormName);
			} else {
				tabSheetControl = EControlUtility.getNewEControl(
						m_strElementType, m_objFormDef.getControlIdCounterMap(),
						m_strControlName, "", "");
			}
			((ETabSheetControl) tabSheetControl).setSheetIndex(String
					.valueOf(tabControl.getM_arrTabSheetControls().size()));
			((ETabSheetControl) tabSheetControl).setM_strControlLabel(((ETabSheetControl) tabSheetControl)
					.getM_strControlId());
			
			if(m_strAction!=null && "5".equals(m_strAction)){
				((EControl) tabSheetControl).setM_strControlId(((EControl) m_objAdvancedListViewColumnFrameLayoutObject).getM_strControlId()+"_"+((EControl) tabSheetControl).getM_strControlId());
				((ETabSheetControl) tabSheetControl).setM_strControlLabel(((EControl) tabSheetControl).getM_strControlId());
			}
			
			for (IControl objSheet : tabControl.getM_arrTabSheetControls()) {
				((ETabSheetControl) objSheet).setM_bRenderTabSheet(false);
			}
			((ETabSheetControl) tabSheetControl).setM_bRenderTabSheet(true);
			tabControl.getM_arrTabSheetControls().add(tabSheetControl);
			m_currentTabIndex = String.valueOf(tabControl.getM_arrTabSheetControls().size());
			m_strElementCount=String.valueOf(eFrame.getM_arrEControls().size());
		}catch(NumberFormatException ex){
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..."+ex.getMessage(), ex);
		}
	}
	
	private void deleteTabSheetControl(){
		ERootControl rootcontrol = (ERootControl) (m_objFormDef.getM_objRootControl());
		try{
			IControl eFrame;
			if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType()
					.equalsIgnoreCase("headerframe")) {
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			} else {
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
			ETabSheetControl eSheet = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strTabSheetElementId));
			if (tabControl.getM_arrTabSheetControls().size()== 1) {
				m_bError = true;
				m_strErrorMsg = IFormUtility.getErrorMessage("SHEET_CANNOT_REMOVE");
				return;
			}
			for(int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++){
				if (eSheet.getM_arrEControls().get(sheet).getControlType().equalsIgnoreCase("frame")) {
					EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);
					for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {
						clearAdvancedListviewMapping(tabFrameControl.getM_arrEControls().get(frame));
						setM_strOldCaptionValue(tabFrameControl.getM_arrEControls().get(frame).getM_strDataClassName());
					}
				}else{
					clearAdvancedListviewMapping(eSheet.getM_arrEControls().get(sheet));
					setM_strOldCaptionValue(eSheet.getM_arrEControls().get(sheet).getM_strDataClassName());
				}
			}
			deleteControlFromControlSet(m_objFormDef, tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strTabSheetElementId)).getControlId());
			tabControl.getM_arrTabSheetControls().remove(Integer.parseInt(m_strTabSheetElementId));
			m_strElementCount=String.valueOf(eFrame.getM_arrEControls().size());
			m_strSheetId = "0";
			renderSelectedTabSheet();
		}catch(NumberFormatException ex){
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..."+ex.getMessage(), ex);
		}
	}




	/*********************************************
	* 					DESIGNER
	**********************************************/

	/* Property to used when a new control is added to FRAME */
	/* Property to used when a new control is added to ELEMENT */
	/* Property to used to temporary save element type while rendering dialogue box*/
	/* Designer Property, holds designing form definition object, CommonDictionaryData object */
	/* Specified weather creating regular Form or FF */

	// Tab controls
	/*Properties to used to temporary save Current tabsheet id and count*/

	/* Properties to used to temporary save combo Type while rendering dialogue box*/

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
						if(m_strControlName.equalsIgnoreCase(((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlName())){
							ArrayList<customStyle> objCustomStyle  = ((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getStyleList() ;
							if (((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlName() != null) {
								((ECustomControl)econtrol).setControlName(((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlName());
								}else {
								((ECustomControl)econtrol).setControlName("");
								}

							if (((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlName() != null) {
								((ECustomControl)econtrol).setM_strTitle(((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlName());
								}else {
								((ECustomControl)econtrol).setM_strTitle("");
								}

							if (((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlIcon() != null) {
							((ECustomControl)econtrol).setControlIcon(((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlIcon());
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
					((EControl) econtrol).setM_strControlLabel(econtrol.getM_strControlLabel()	+ (m_objFormDef.getControlIdCounterMap().get("frame") - 1));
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

						if(m_strControlName.equalsIgnoreCase(((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlName()))
						{
							ArrayList<customStyle> objCustomStyle  = ((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getStyleList() ;

							if (((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlName() != null) {
							((ECustomControl)econtrol).setControlName(((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlName());
							}else {
							((ECustomControl)econtrol).setControlName("");
							}

							if (((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlName() != null) {
								((ECustomControl)econtrol).setM_strTitle(((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlName());
							}else {
								((ECustomControl)econtrol).setM_strTitle("");
							}

							if (((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlIcon() != null) {
							((ECustomControl)econtrol).setControlIcon(((ECustomControl)m_objFormDef.getCustomControlList().get(i)).getControlIcon());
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


 
	
	/** m_strFrameIndex stores frame selected by user */

	/**
	 * Removes the control at m_strSheetElementId from the sheet m_strSheetId of the tab control at
	 * m_strElementIndex in the root frame m_strFrameIndex. Each index is held as a string and
	 * parsed on every use, so a non-numeric value ends in the NumberFormatException handler and
	 * nothing is removed.
	 */
	private void removeElementFromSheet(){
		ERootControl rootcontrol = (ERootControl)m_objFormDef.getM_objRootControl();
		try {
			IControl eFrame;
			// A root frame may be a header frame or a plain frame; both are read only through
			// IControl afterwards, so the branch decides just the cast.
			if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe")){
				eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}else{
				eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
			
			// For a frame, each child's data mapping is cleared instead of the frame's own. Each
			// setM_strOldCaptionValue call also strips "mappeddatafield" from the matching entry
			// in m_strObjJson.
			if(tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getControlType().equalsIgnoreCase("frame")){
				EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
				for(int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++){
					clearAdvancedListviewMapping(tabFrameControl.getM_arrEControls().get(frame));
					setM_strOldCaptionValue(tabFrameControl.getM_arrEControls().get(frame).getM_strDataClassName());
				}
			}else{
				clearAdvancedListviewMapping(tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)));
				setM_strOldCaptionValue(tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getM_strDataClassName());
			}
			// keep the tile group consistent before the control is removed
			IControl objCtrlToDelete = null;
			// Name and tile group are read while the control is still in the list, because the +1
			// and -1 neighbour lookups below rely on its current position.
			String controlName= tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getControlId();
			String tileGrpId = tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getM_strTileGroupId();
			
			if(tileGrpId != null && !"".equals(tileGrpId))
			{
				TileGroup tilegrp=m_objFormDef.getM_objTileGroupInfoMap().get(tileGrpId);
				ArrayList<customStyle> tileGroupList = m_objFormDef.getM_objTileGroupInfoMap().get(tileGrpId).getGroupMembers();
				for(int i = 0 ; i < tileGroupList.size() ; i++ )
				{
					if(tileGroupList.get(i).getSelectedProperty().equals(controlName))
					{
						// Groups larger than five only lose this member. If it was the first
						// member, the next control in the sheet is marked as the group's first. If
						// it sits at size-4, the previous control is marked as the last. For
						// example, with seven members, index 3 triggers the last-control flag.
						if(tileGroupList.size() > 5)
						{
							if(i == 0)
							{
								objCtrlToDelete = objCtrlToDelete = tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)+1);
								((EControl)objCtrlToDelete).setbTileGroupFirstCtrl(true);
							}
							if(i == tileGroupList.size()-4)
							{
								objCtrlToDelete = objCtrlToDelete = tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)-1);
								((EControl)objCtrlToDelete).setbTileGroupLastCtrl(true);
							}
							
							tileGroupList.remove(i);
							// The group is stored again as a new TileGroup with the same mode and
							// the shortened member list.
							m_objFormDef.getM_objTileGroupInfoMap().put(tileGrpId, new TileGroup(tilegrp.getMode(),tileGroupList));
							break;
						}	
						else
						{
							// Groups of five or fewer are dissolved. Sheet controls matching
							// member 0 or 1 lose their first and last flags and their group id,
							// and the group's entry leaves the map.
							for(int k=0;k<tabSheetControl.getM_arrEControls().size();k++)
							{
								EControl objControl1 = (EControl)tabSheetControl.getM_arrEControls().get(k);
								if(objControl1.getControlId().equals(tileGroupList.get(0).getSelectedProperty()) || objControl1.getControlId().equals(tileGroupList.get(1).getSelectedProperty()))
								{
									objControl1.setbTileGroupFirstCtrl(false); 
									objControl1.setbTileGroupLastCtrl(false);
									objControl1.setM_strTileGroupId("");
								}
							}
							m_objFormDef.getM_objTileGroupInfoMap().remove(tileGrpId);
							break;											
						}
					}
				}			
			}
			
			// The control set is updated by name before the list removal. After the removal, the
			// indices of later siblings shift down by one.
			deleteControlFromControlSet(m_objFormDef,controlName);
			tabSheetControl.getM_arrEControls().remove(Integer.parseInt(m_strSheetElementId));
			
			
		}catch (NumberFormatException ex) {
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(),
					"IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..."+ex.getMessage(),ex);			
		}
	}

	/**
	 * Same steps as removeElementFromSheet, one level deeper: the control sits inside the frame at
	 * m_strSheetElementId of the sheet and is addressed by m_strSheetElementFrameId. The tile
	 * group neighbours are looked up in that frame.
	 */
	private void removeElementFromSheetFrame(){
		ERootControl rootcontrol = (ERootControl)m_objFormDef.getM_objRootControl();
		try {
			IControl eFrame;
			if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe")){
				eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}else{
				eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
			EFrameControl frameControl = (EFrameControl)tabSheetControl.getM_arrEControls().get(Integer.valueOf(m_strSheetElementId));
			clearAdvancedListviewMapping(frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)));
			setM_strOldCaptionValue(frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)).getM_strDataClassName());
			// keep the tile group consistent before the control is removed
			IControl objCtrlToDelete = null;
			String controlName= frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)).getControlId();
			String tileGrpId = frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)).getM_strTileGroupId();
			
			if(tileGrpId != null && !"".equals(tileGrpId))
			{
				TileGroup tilegrp=m_objFormDef.getM_objTileGroupInfoMap().get(tileGrpId);
				ArrayList<customStyle> tileGroupList = m_objFormDef.getM_objTileGroupInfoMap().get(tileGrpId).getGroupMembers();
				for(int i = 0 ; i < tileGroupList.size() ; i++ )
				{
					if(tileGroupList.get(i).getSelectedProperty().equals(controlName))
					{
						if(tileGroupList.size() > 5)
						{
							if(i == 0)
							{
								objCtrlToDelete = objCtrlToDelete = frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)+1);
								((EControl)objCtrlToDelete).setbTileGroupFirstCtrl(true);
							}
							if(i == tileGroupList.size()-4)
							{
								objCtrlToDelete = objCtrlToDelete = frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)-1);
								((EControl)objCtrlToDelete).setbTileGroupLastCtrl(true);
							}
							
							tileGroupList.remove(i);
							m_objFormDef.getM_objTileGroupInfoMap().put(tileGrpId, new TileGroup(tilegrp.getMode(),tileGroupList));
							break;
						}	
						else
						{
							for(int k=0;k<frameControl.getM_arrEControls().size();k++)
							{
								EControl objControl1 = (EControl)frameControl.getM_arrEControls().get(k);
								if(objControl1.getControlId().equals(tileGroupList.get(0).getSelectedProperty()) || objControl1.getControlId().equals(tileGroupList.get(1).getSelectedProperty()))
								{
									objControl1.setbTileGroupFirstCtrl(false); 
									objControl1.setbTileGroupLastCtrl(false);
									objControl1.setM_strTileGroupId("");
								}
							}
							m_objFormDef.getM_objTileGroupInfoMap().remove(tileGrpId);
							break;											
						}
					}
				}			
			}
			
			deleteControlFromControlSet(m_objFormDef,controlName);
			frameControl.getM_arrEControls().remove(Integer.parseInt(m_strSheetElementFrameId));
			
			
		}catch (NumberFormatException ex) {
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(),
					"IFormDesigner", "NumberFormatException in method IFormDesigner:addNewElement()..."+ex.getMessage(),ex);			
		}
	}

	public String getM_currentTabIndex() {
		return m_currentTabIndex;
	}

	public void setM_currentTabIndex(String m_currentTabIndex) {
		this.m_currentTabIndex = m_currentTabIndex;
	}

	/**
	 * Starts at "0", so the first tab is current until the page sets another.
	 */

	public String getM_strSheetElementFrameId() {
		return m_strSheetElementFrameId;
	}

	public void setM_strSheetElementFrameId(String m_strSheetElementFrameId) {
		this.m_strSheetElementFrameId = m_strSheetElementFrameId;
	}
	public String getM_strObjJson() {
		return m_strObjJson;
	}
	public void setM_strObjJson(String m_strObjJson) {
		this.m_strObjJson = m_strObjJson;
	}

	public String getM_strscrollPos() {
		return m_strscrollPos;
	}

	public void setM_strscrollPos(String m_strscrollPos) {
		this.m_strscrollPos = m_strscrollPos;
	}
	public String getM_strOldCaptionValue() {
		return m_strOldCaptionValue;
	}

	/**
	 * Besides storing the value, a non-empty data class name removes "mappeddatafield" from the
	 * entry with that name in m_strObjJson. A dotted name such as "t.c" walks the "children" of
	 * "t" down to "c". Any parse or cast failure is swallowed, which leaves the JSON as it was,
	 * but the field is still set.
	 */
	public void setM_strOldCaptionValue(String m_strOldCaptionValue) {
		if(m_strOldCaptionValue != null && !m_strOldCaptionValue.equalsIgnoreCase(""))
		{
			try{
				String Json=getM_strObjJson();      
				JSONParser parser = new JSONParser();
			    JSONArray objJsonArray=(JSONArray) parser.parse(Json);
			    String[] valueArray= m_strOldCaptionValue.split("\\.");
			    if(valueArray.length>1){
			    	parseJsonForTable(objJsonArray,valueArray,valueArray.length);
			    }
			    else{
			    	for(int jsonIndex=0;jsonIndex<objJsonArray.size();jsonIndex++){
			    		// Each element is re-parsed from its text, so edits land on a copy. The
			    		// copy then replaces the original at the same index.
			    		JSONObject jsonObject=(JSONObject) parser.parse(objJsonArray.get(jsonIndex).toString());
	    		    	if(jsonObject.get("name").equals(valueArray[0])){
	    		    		jsonObject.remove("mappeddatafield");
	    		    		objJsonArray.remove(jsonIndex);
	    		    		objJsonArray.add(jsonIndex,jsonObject);
	    		    	}
	    		    }
			    }
			    setM_strObjJson(objJsonArray.toJSONString());
			        
			}catch(Exception ex){	
				;
			}
		}
		this.m_strOldCaptionValue = m_strOldCaptionValue;
	}
	 
	 /**
	  * length is the number of name segments still to match, so
	  * valueArray[valueArray.length-length] is the current segment. For {"t","c"}, length 2
	  * matches "t" and recurses into its children; length 1 then matches "c" and drops its
	  * mapping. Errors are swallowed, so the array may be partly updated.
	  */
	 public void parseJsonForTable(JSONArray objJsonArray,String[] valueArray,int length ){
		 try{
			 JSONParser parser = new JSONParser();
			 for(int jsonIndex=0;jsonIndex<objJsonArray.size();jsonIndex++){
				 JSONObject jsonObject=(JSONObject) parser.parse(objJsonArray.get(jsonIndex).toString());
	    		 if(jsonObject.get("name").equals(valueArray[valueArray.length-length])){
	    			 if(length>1){
	    			 	// The child array is parsed from text and edited recursively, then put
	    			 	// back under "children". The parent element is re-added to the outer
	    			 	// array.
	    			 	JSONArray childArray=(JSONArray) parser.parse(jsonObject.get("children").toString());
	    			 	parseJsonForTable(childArray,valueArray,length-1);
	    			 		jsonObject.remove("children");
	    			 		jsonObject.put("children", childArray);
	    			 		objJsonArray.remove(jsonIndex);
	    			 		objJsonArray.add(jsonObject);
	    			 }
	    			 else{
	    				 jsonObject.remove("mappeddatafield");
	    				 objJsonArray.remove(jsonIndex);
	    				 objJsonArray.add(jsonIndex,jsonObject);
	    			 }
	    		 }   	
			 }
		 }catch(Exception ex){
			;
		 }
		 
	 }
	 
	 /**
	  * Finds the variable named by valueArray and applies operationType to the selected control.
	  * Dotted names go through parseVariableList.
	  */
	 public void setVariableTypeInformation(String[] valueArray,String operationType){
	    	boolean bExist=false;
	    	int valueobj=0;
	    	List varlist=getM_variableList();
	    	if(valueArray.length>1){
	    		parseVariableList(varlist,valueArray,valueArray.length,operationType);
	    	}
	    	else{
	    		for(valueobj=0;valueobj<varlist.size();valueobj++){
	    			if(((WDVariableInfo) varlist.get(valueobj)).getM_strName().equalsIgnoreCase(valueArray[0])){
	    				// On "remove", a variable whose type is "18" also has its length cleared.
	    				if(((WDVariableInfo) varlist.get(valueobj)).getM_strType().equalsIgnoreCase("18") && operationType.equalsIgnoreCase("remove")){
	    					((WDVariableInfo) varlist.get(valueobj)).setM_strLength("");
	    				}
	    				bExist=true;
	    				parseElementForControl(varlist,valueobj,operationType,valueArray);
	    			}
	    		}
	    		// When no variable matches a non-empty name during "remove", the selected
	    		// control's mapping is reset directly.
	    		if(!bExist && !"".equals(valueArray[0]) && operationType.equalsIgnoreCase("remove")){
	    			removeMapping();
	    		}
	    	}
	    }
	    
	    /**
	     * Resolves the selected control from m_strElementlevel: "frame" uses the root frame's
	     * element; "tab" uses an element of the sheet; "section" uses an element of a frame inside
	     * the sheet. Any other level leaves eControl null and does nothing. Unparsable indices are
	     * ignored without change.
	     */
	    public void removeMapping(){
	    	ERootControl rootcontrol = (ERootControl)getM_objFormDef().getM_objRootControl();
			try {
				IControl eFrame;
				IControl eControl=null;
				if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")){
					eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex()));
				}else{
					eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex()));
				}
				if(getM_strElementlevel().equalsIgnoreCase("frame")){
					eControl=eFrame.getM_arrEControls().get(Integer.parseInt(getM_strElementIndex()));
				}else{
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(getM_strSheetId()));
					if(getM_strElementlevel().equalsIgnoreCase("tab")){
						eControl=tabSheetControl.getM_arrEControls().get(Integer.parseInt(getM_strSheetElementId()));
					}else if(getM_strElementlevel().equalsIgnoreCase("section")){
						EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.valueOf(getM_strSheetElementId()));
						eControl=frameControl.getM_arrEControls().get(Integer.parseInt(getM_strSheetElementFrameId()));
					}
				}
				if(eControl != null){
					((EControl)eControl).setM_strDataClassName("");
					((EControl)eControl).setM_strDataClassTitle("");
					// Resets value-type, character, space and max-length settings to their
					// unrestricted defaults along with the data class.
					eControl.getM_objControlStyle().setM_strTypeOfValue("");
					eControl.getM_objControlStyle().setM_strAllowedAlphabets("true");
					eControl.getM_objControlStyle().setM_strAllowedSpaces("true");
					eControl.getM_objControlStyle().setM_strMaxLength("");
					eControl.getM_objControlStyle().setM_strDisableAllowCharachter("false");
					eControl.getM_objControlStyle().setM_strDisableAllowSpaces("false");
					eControl.getM_objControlStyle().setM_bDisableMaxLength(false);	
					
					clearAdvancedListviewMapping(eControl);
					
				}
						
			}catch (NumberFormatException ex) {
				
			}
	    }
	    
	    /**
	     * Acts only on a ListView marked as an advanced listview. Inside its column frame layouts
	     * it clears every control's mapping, including controls in tab sheets and in frames on
	     * those sheets; deeper nesting is not visited. Each control's old caption is set before
	     * setControlProperty runs "remove" with no variable.
	     */
	    public void clearAdvancedListviewMapping(IControl control){
	    	if("ListView".equals(((EControl)control).getM_strControlType()) && control.getM_objControlStyle().isM_bAdvancedListview()){
	    		ArrayList<IControl> frameList=((ETableControl)control).getM_arrColumFrameLayoutList();
	    		for(int j=0; j < frameList.size(); j++){
	    			EFrameControl eFrame = (EFrameControl)frameList.get(j);
	    				for(int Oframe=0; Oframe < eFrame.getM_arrEControls().size(); Oframe++){
	    					if(eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("tab")){
	    						ETabControl eTab = (ETabControl)eFrame.getM_arrEControls().get(Oframe);
	    						for(int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++ ){
	    							ETabSheetControl eSheet = (ETabSheetControl)eTab.getM_arrTabSheetControls().get(i);
	    							for(int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++ ){
	    								if(eSheet.getM_arrEControls().get(sheet).getControlType().equalsIgnoreCase("frame")){
	    									EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);
	    									for(int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++){
	    										setM_strOldCaptionValue(tabFrameControl.getM_arrEControls().get(frame).getM_strDataClassName());
	    										setControlProperty(tabFrameControl.getM_arrEControls().get(frame),null,"remove");
	    									}
	    								}else{
	    									setM_strOldCaptionValue(eSheet.getM_arrEControls().get(sheet).getM_strDataClassName());
	    									setControlProperty(eSheet.getM_arrEControls().get(sheet),null,"remove");
	    								}
	    							}
	    						}
	    						
	    					}else{
	    						setM_strOldCaptionValue(eFrame.getM_arrEControls().get(Oframe).getM_strDataClassName());
	    						setControlProperty(eFrame.getM_arrEControls().get(Oframe),null,"remove");
	    					}
	    				}
	    		}
	    		
	    		
	    	}
	    }
	    
	    /**
	     * Matches names case-insensitively, one segment per level. If more segments remain but the
	     * matched variable has no children, the operation is applied to that variable itself.
	     */
	    public void parseVariableList(List<WDVariableInfo> varlist, String[] valueArray,int length,String operationType){
	    	boolean bExist=false;
	    	int valueobj=0;
	    	for(valueobj=0;valueobj<varlist.size();valueobj++){
	    		if(varlist.get(valueobj).getM_strName().equalsIgnoreCase(valueArray[valueArray.length-length])){
	    			bExist=true;
	    			if(length>1 && varlist.get(valueobj).getM_lsChildren() != null){
	    				parseVariableList(varlist.get(valueobj).getM_lsChildren(),valueArray,length-1,operationType);
	    			}else{
	    				parseElementForControl(varlist,valueobj,operationType,valueArray);
	    			}
	    		}
	    	}
	    	if(!bExist && !"".equals(valueArray[0]) && operationType.equalsIgnoreCase("remove")){
    			removeMapping();
    		}
	    }
	    
	    /**
	     * Walks the same frame, tab or section path as removeMapping and hands the matched
	     * variable to setControlProperty. A bad index leaves the control unchanged.
	     */
	    private void parseElementForControl(List<WDVariableInfo> varlist,int valueobj,String operationType,String[] valueArray){
	    	ERootControl rootcontrol = (ERootControl)getM_objFormDef().getM_objRootControl();
	    	try{
	    		IControl eFrame;
				if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")){
					eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex()));
				}else{
					eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(getM_strFrameIndex()));
				}
				if(getM_strElementlevel().equalsIgnoreCase("frame")){
					setControlProperty(eFrame.getM_arrEControls().get(Integer.parseInt(getM_strElementIndex())),varlist.get(valueobj),operationType);
				}else{
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(getM_strElementIndex()));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(getM_strSheetId()));
					if(getM_strElementlevel().equalsIgnoreCase("tab")){
						setControlProperty(tabSheetControl.getM_arrEControls().get(Integer.parseInt(getM_strSheetElementId())),varlist.get(valueobj),operationType);
					}else if(getM_strElementlevel().equalsIgnoreCase("section")){
						EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.valueOf(getM_strSheetElementId()));
						setControlProperty(frameControl.getM_arrEControls().get(Integer.parseInt(getM_strSheetElementFrameId())),varlist.get(valueobj),operationType);
					}
				}
	    	}catch (NumberFormatException ex) {
	    		
			}
	    }




   
    private void setControlProperty(IControl control, WDVariableInfo var, String operationType) {
        // The operation type is compared ignoring case. Any value other than "add" or "remove"
        // changes nothing.
        if (operationType.equalsIgnoreCase("add")) {
            control.getM_objControlStyle().setM_strTypeOfValue(getDataFieldType(var.getM_strType()));
            // Text keeps the variable length as its max length. Integer and Long clear the max
            // length instead. In each of these cases the max length field is locked against
            // editing.
            if (getDataFieldType(var.getM_strType()).equalsIgnoreCase("Text")) {
                control.getM_objControlStyle().setM_strMaxLength(var.getM_strLength());
                control.getM_objControlStyle().setM_bDisableMaxLength(true);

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
                control.getM_objControlStyle().setM_strMaxLength(var.getM_strLength());
                control.getM_objControlStyle().setM_strPrecision(var.getM_strPrecision());
                control.getM_objControlStyle().setM_strAllowedAlphabets("false");
                control.getM_objControlStyle().setM_strAllowedSpaces("false");
                control.getM_objControlStyle().setM_strDisableAllowCharachter("true");
                control.getM_objControlStyle().setM_strDisableAllowSpaces("true");
                control.getM_objControlStyle().setM_bDisableMaxLength(true);
            }
            // Integer and Long get the same settings: numeric entry only, no letters or spaces,
            // and those options locked.
            if (getDataFieldType(var.getM_strType()).equalsIgnoreCase("Integer")) {
                control.getM_objControlStyle().setM_strAllowedAlphabets("false");
                control.getM_objControlStyle().setM_strAllowedSpaces("false");
                control.getM_objControlStyle().setM_strMaxLength("");
                control.getM_objControlStyle().setM_strDisableAllowCharachter("true");
                control.getM_objControlStyle().setM_strDisableAllowSpaces("true");
                control.getM_objControlStyle().setM_bDisableMaxLength(true);
            }
            if (getDataFieldType(var.getM_strType()).equalsIgnoreCase("Long")) {
                control.getM_objControlStyle().setM_strAllowedAlphabets("false");
                control.getM_objControlStyle().setM_strAllowedSpaces("false");
                control.getM_objControlStyle().setM_strMaxLength("");
                control.getM_objControlStyle().setM_strDisableAllowCharachter("true");
                control.getM_objControlStyle().setM_strDisableAllowSpaces("true");
                control.getM_objControlStyle().setM_bDisableMaxLength(true);
            }
        } else if (operationType.equalsIgnoreCase("remove")) {
            // Removing the binding undoes what "add" set: the data class is cleared, and letters
            // and spaces are allowed and editable again.
            clearAdvancedListviewMapping(control);
            ((EControl) control).setM_strDataClassName("");
            ((EControl) control).setM_strDataClassTitle("");
            control.getM_objControlStyle().setM_strTypeOfValue("");
            control.getM_objControlStyle().setM_strAllowedAlphabets("true");
            control.getM_objControlStyle().setM_strAllowedSpaces("true");
            control.getM_objControlStyle().setM_strMaxLength("");
            control.getM_objControlStyle().setM_strDisableAllowCharachter("false");
            control.getM_objControlStyle().setM_strDisableAllowSpaces("false");
            control.getM_objControlStyle().setM_bDisableMaxLength(false);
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
    
    /**
     * Builds the sub-form XML for the button chosen by the frame and element indices and stores
     * it, with the button, in the session.
     */
    public void setSubFormLayoutXML() {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        FacesContext.getCurrentInstance().getViewRoot().getViewMap();
        IControl control = null;
        EControl objControl = null;
        HttpSession session = request.getSession();
        if (StringUtils.isEmpty(m_strFrameIndex) && StringUtils.isEmpty(m_strElementIndex) && (Integer.parseInt(m_strFrameIndex) > -1) && (Integer.parseInt(m_strElementIndex) > -1)) {
            ERootControl eroot =
                (ERootControl) getM_objFormDef().getM_objRootControl();
            IControl section =
                eroot.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            if (section.getControlType().equalsIgnoreCase("headerframe")) {
                if (((EHeaderFrameControl) section).getM_arrEControls().size() > 0) {
                    control =
                            ((EHeaderFrameControl) section).getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
                }
            } else {
                control = ((EFrameControl) section).getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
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
                    eroot.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
                ETabControl tabControl =
                    (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
                ETabSheetControl tabSheetControl =
                    (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
                if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getControlType().equals("frame")) {
                    EFrameControl tabFrameControl =
                        (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
                    objControl = (EControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId));
                } else {
                    objControl = (EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
                }
            } else if (control != null) {
                objControl = (EControl) control;
            }
        }
        if (objControl != null) {

            // objControl is cast to EButtonControl with no type check. The indices must point at
            // a sub-form button.
            List<IControl> frameList =
                ((EButtonControl) objControl).getFrameList();
            Element element = new Element("SubForm");
            Element formNameElement = new Element("SubFormName");
            formNameElement.appendChild(((EButtonControl) objControl).getSubFormName());
            element.appendChild(formNameElement);
            
            // Each sub-form frame adds its own XML under the SubForm root, after the SubFormName
            // element, in list order.
            for (int i = 0; i < frameList.size(); i++) {
                frameList.get(i).appendControlElement(element);
            }
             //Adding only for subform
        m_strOpenedSubFormControlId=((EButtonControl) objControl).getM_strControlId();
        getM_objFormDef().appendGroupInfo(element);
        
        getM_objFormDef().appendControlGroupInfo(element,"subform",m_strOpenedSubFormControlId);
            
            // The XML and the control are stored together, so saveSubForm later writes back to
            // this same button object.
            if (session != null && IFormUtility.authenticate(session)) {
                session.setAttribute("SubFormXML", element.toXML());
                session.setAttribute("SubFormObject", objControl);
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
        EControl objControl = null;
        HttpSession session = request.getSession();
        IControl control;
        if (StringUtils.isEmpty(m_strFrameIndex) && StringUtils.isEmpty(m_strElementIndex) && (Integer.parseInt(m_strFrameIndex) > -1) && (Integer.parseInt(m_strElementIndex) > -1)) {
            ERootControl eroot =
                (ERootControl) getM_objFormDef().getM_objRootControl();
            IControl section =
                eroot.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            if (section.getControlType().equalsIgnoreCase("headerframe")) {
                control =
                        ((EHeaderFrameControl) section).getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
            } else {
                control = ((EFrameControl) section).getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
            }
            if (control.getControlType().equals("tab")) {

                IControl eFrame =
                    eroot.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
                ETabControl tabControl =
                    (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
                ETabSheetControl tabSheetControl =
                    (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
                // Same tab walk as in setSubFormLayoutXML: a frame on the sheet needs the extra
                // index m_strSheetElementFrameId.
                if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getControlType().equals("frame")) {
                    EFrameControl tabFrameControl =
                        (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
                    objControl = (EControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId));
                } else {
                    objControl = (EControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
                }
            } else {
                objControl = (EControl) control;
            }
        }
        if (objControl != null) {

            // objControl is cast to ETableControl with no type check. The indices must point at
            // a table control.
            ArrayList<IControl> frameArray=  ((ETableControl) objControl).getM_arrColumFrameLayoutList();
            Element element = new Element("ColumnFrameLayout");
            
            // Advanced list views serialize every layout frame and add control group info under
            // the "advancedlistview" key. Simple ones serialize only the first frame and add form
            // group info alone.
            if(((ETableControl)objControl).getM_objControlStyle().isM_bAdvancedListview()){
                
                for(int i=0;i<frameArray.size();i++){
                    IControl frameControl=frameArray.get(i);
                    frameControl.appendControlElement(element);
                }
                m_strOpenedAdvanceFrameLayoutControlId=((ETableControl) objControl).getM_strControlId();
                getM_objFormDef().appendGroupInfo(element);
                getM_objFormDef().appendControlGroupInfo(element,"advancedlistview", m_strOpenedAdvanceFrameLayoutControlId);

                if (IFormUtility.authenticate("","")) {
                    session.setAttribute("AdvancedListViewFrameLayoutXML", element.toXML());
                    session.setAttribute("AdvancedListViewColumnFrameLayoutObject", objControl);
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
                frameControl.setM_strControlLabel(objControl.getM_strControlLabel());
                frameControl.appendControlElement(element);
                getM_objFormDef().appendGroupInfo(element);

                if (IFormUtility.authenticate("","")) {
                    session.setAttribute("ListViewFrameLayoutXML", element.toXML());
                    session.setAttribute("ListViewColumnFrameLayoutObject", objControl);
                }
                // This id is recorded only for simple list views. Advanced ones record
                // m_strOpenedAdvanceFrameLayoutControlId instead.
                m_strOpenedFrameLayoutControlId=((ETableControl) objControl).getM_strControlId();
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
            IControl eFrame = rootControl.getM_arrFrameControls().get(i);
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
            IControl eFrame = rootControl.getM_arrFrameControls().get(i);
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


	/**
	 * Session-scoped designer bean. It keeps the indexes that locate the control being edited and the
	 * JSON for the group or tile group being edited between requests. The index fields are strings and
	 * are parsed where they are used.
	 */


	/**
	 * Index into the root control's frame list. Every method parses it, so it must hold a valid
	 * integer before any action runs.
	 */
	/**
	 * Index of the element inside the resolved frame. The save methods treat an empty value as "no
	 * element selected" and then work on the frame itself.
	 */

	/**
	 * Index of the tab sheet in the tab control. It is only read when the element at
	 * m_strElementIndex is a tab.
	 */
	/**
	 * Index inside the tab sheet. If that entry is a frame, the frame becomes the container;
	 * otherwise the sheet itself is the container.
	 */

	/**
	 * Builds or updates a group from m_currentGroupJSON. The JSON is an array of {controlname,
	 * value} objects. Each listed control found in the resolved container gets the group id. The
	 * first match is flagged first and the last match is flagged last. Every listed name goes into
	 * the group map, whether or not it matched a control.
	 */
	public void saveGroupControls()
	{

		try
		{
			JSONParser objParser = new JSONParser();
			JSONArray jsonArray = (JSONArray) objParser
					.parse(m_currentGroupJSON);
			// A fresh id is made each time. It is replaced by m_strCurrentGroupId when an existing
			// group is being edited, such as the group re-opened by a delete, so the map entry is
			// overwritten rather than duplicated.
			String groupId = "Group" + IFormUtility.MakeUniqueNumber();
			if (!"".equals(m_strCurrentGroupId))
				groupId = m_strCurrentGroupId;

			LinkedHashMap<String, String> controlInfoMap = new LinkedHashMap<String, String>();

			ERootControl rootcontrol = (ERootControl) m_objFormDef
					.getM_objRootControl();

			// The root frame is either a header frame or a plain frame. Both expose the same
			// control list through IControl.
			IControl eFrame = null;
			if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equals("headerframe"))
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			else
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			
			// For a tab, the container drops down into the selected sheet, and one level further
			// if the sheet entry is a frame. So grouping works on controls nested in a tab.
			if (!"".equals(m_strElementIndex)) {
				String controlType = eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).getControlType();
				if (controlType.equals("tab")) {
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));

					if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getControlType()
							.equalsIgnoreCase("frame"))
						eFrame = tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
					else
						eFrame = tabSheetControl;
				}
			}
			int index = 0;
			EControl groupCtrl = null;
			for (int count = 0; count < jsonArray.size(); count++) {

				JSONObject obj = (JSONObject) jsonArray.get(count);
				String controlName = obj.get("controlname").toString();
				String value = obj.get("value").toString();
				for (IControl controls : eFrame.getM_arrEControls()) {
					if (controls.getControlId().equals(controlName)) {
						groupCtrl = (EControl) controls;
						// index counts only controls that matched, so the first flag goes to the
						// first control actually found, not to the first JSON entry.
						if (index == 0)
							groupCtrl.setbGroupFirstCtrl(true);
						groupCtrl.setM_strGroupId(groupId);
						index++;
						break;
					}
				}
				controlInfoMap.put(controlName, value);
			}
			// groupCtrl holds the last matched control, which gets the last flag. If nothing
			// matched, no last flag is set, but the group map entry is still stored.
			if (groupCtrl != null)
				groupCtrl.setbGroupLastCtrl(true);

			m_objFormDef.getObjGroupInfoMap().put(groupId, controlInfoMap);
			// Cleared so the next save creates a new group unless an edit sets the id again.
			m_strCurrentGroupId = "";
		} catch (Exception ex)
		{
			
		}
	}

	/**
	 * Same as saveGroupControls, but for tile groups. The id comes from m_strNewTileGroupId unless
	 * m_strCurrentTileGroupId is set. The result is stored as a TileGroup with m_strTileGroupMode
	 * and an ordered list of name/value styles.
	 */
	public void saveTileGroupControls()
	{
		try {
			JSONParser objParser = new JSONParser();
			JSONArray jsonArray = (JSONArray) objParser.parse(m_currentTileGroupJSON);
			String tileGroupId = m_strNewTileGroupId;
			if (!"".equals(m_strCurrentTileGroupId))
				tileGroupId = m_strCurrentTileGroupId;
            
			ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
			IControl eFrame = null;
			if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equals("headerframe"))
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
		   else
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			
			if (!"".equals(m_strElementIndex)) {
				String controlType = eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).getControlType();
				if (controlType.equals("tab")) {
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));

					if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getControlType().equalsIgnoreCase("frame"))
						eFrame = tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
					else
						eFrame = tabSheetControl;
				}
			}
			
			int index = 0;
			EControl tileGroupCtrl = null;
			ArrayList<customStyle> tileGroupList = new ArrayList<customStyle>();
			for (int count = 0; count < jsonArray.size(); count++) {
				JSONObject obj = (JSONObject) jsonArray.get(count);
				String controlName = obj.get("controlname").toString();
				String value = obj.get("value").toString();
				// The last three JSON entries are options, not controls. For example, a 5-entry
				// array has controls at indexes 0 and 1, and options at indexes 2 to 4. Only the
				// option names None-Selection, Mandatory and MandatoryText are kept from that
				// tail.
				if (count < jsonArray.size() - 3) {
					for (IControl controls : eFrame.getM_arrEControls()) {
						if (controls.getControlId().equals(controlName)) {
							tileGroupCtrl = (EControl) controls;
							if (index == 0)
								tileGroupCtrl.setbTileGroupFirstCtrl(true);
							tileGroupCtrl.setM_strTileGroupId(tileGroupId);
							index++;
							break;
						}
					}
					if(value.equals("1"))
						tileGroupList.add(new customStyle(controlName,"1"));
					else
						tileGroupList.add(new customStyle(controlName,value));
				} else {
					if (controlName.equals("None-Selection")){
						if(value.equals("1"))
							tileGroupList.add(new customStyle(controlName,"1"));
						else
							tileGroupList.add(new customStyle(controlName,value));
					}
					if (controlName.equals("Mandatory"))
						tileGroupList.add(new customStyle(controlName,value));
					if (controlName.equals("MandatoryText"))
						tileGroupList.add(new customStyle(controlName,value));
						
						
				}

			}
			tileGroupCtrl.setbTileGroupLastCtrl(true);
			// Mode and list order are fixed here. The list keeps the control entries first,
			// followed by the kept options.
			TileGroup tilegrp=new TileGroup(getM_strTileGroupMode(),tileGroupList);
			m_objFormDef.getM_objTileGroupInfoMap().put(tileGroupId, tilegrp);
			// The new id and mode are reset so the next tile group must supply its own.
			setM_strNewTileGroupId("");
			setM_strTileGroupMode("");
		}catch(Exception ex){
			
		}
		
	}

	public String getM_currentGroupJSON() {
		return m_currentGroupJSON;
	}

	public void setM_currentGroupJSON(String m_currentGroupJSON) {
		this.m_currentGroupJSON = m_currentGroupJSON;
	}
	
	
	public String getM_currentTileGroupJSON() {
		return m_currentTileGroupJSON;
	}

	public void setM_currentTileGroupJSON(String m_currentTileGroupJSON) {
		this.m_currentTileGroupJSON = m_currentTileGroupJSON;
	}

		public String getM_strNewTileGroupId() {
		return m_strNewTileGroupId;
	}

	public void setM_strNewTileGroupId(String m_strNewTileGroupId) {
		this.m_strNewTileGroupId = m_strNewTileGroupId;
	}


    public String getM_strTileGroupMode() {
		return m_strTileGroupMode;
	}

	public void setM_strTileGroupMode(String m_strTileGroupMode) {
		this.m_strTileGroupMode = m_strTileGroupMode;
	}

	public String getM_strCurrentTileGroupId() {
		return m_strCurrentTileGroupId;
	}

	public void setM_strCurrentTileGroupId(String m_strCurrentTileGroupId) {
		this.m_strCurrentTileGroupId = m_strCurrentTileGroupId;
	}
	
     public String getM_strCurrentGroupId() {
		return m_strCurrentGroupId;
	}

	public void setM_strCurrentGroupId(String m_strCurrentGroupId) {
		this.m_strCurrentGroupId = m_strCurrentGroupId;
	}

	/**
	 * Deletes the element at m_strElementIndex from the resolved frame. Before removing it, it
	 * clears the element's list-view mappings and repairs the group the element belongs to. The
	 * removal must come last because every earlier step reads the element by that same index.
	 */
	public void ReconfigureAndDeleteFormElement() {
		EFrameControl eTabFrame = null;
		ETabSheetControl eSheet = null;
		IControl eFrame = null;
		ERootControl rootcontrol = (ERootControl) m_objFormDef
				.getM_objRootControl();
		try {

			
			if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe"))
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			else
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

			
			// Deleting a tab clears mappings for every control in every sheet, including controls
			// one frame deep inside a sheet. setM_strOldCaptionValue is called for each control,
			// so the value left is the data class name of the last control visited.
			if (eFrame.getM_arrEControls().get(
					Integer.parseInt(m_strElementIndex)).getControlType()
					.equalsIgnoreCase("tab")) {
				ETabControl eTab = (ETabControl) eFrame.getM_arrEControls()
						.get(Integer.parseInt(m_strElementIndex));

				for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++) {
					eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls()
							.get(i);
					for (int sheet = 0; sheet < eSheet.getM_arrEControls()
							.size(); sheet++) {
						if (eSheet.getM_arrEControls().get(
								sheet).getControlType().equalsIgnoreCase(
								"frame")) {
							eTabFrame = (EFrameControl) eSheet
									.getM_arrEControls().get(sheet);

							for (int frame = 0; frame < eTabFrame
									.getM_arrEControls().size(); frame++){
								this.clearAdvancedListviewMapping(eTabFrame
										.getM_arrEControls().get(frame));

								setM_strOldCaptionValue(eTabFrame
									.getM_arrEControls().get(frame).getM_strDataClassName());
							}
						} else{
							clearAdvancedListviewMapping(eSheet
									.getM_arrEControls().get(sheet));    

                       
							setM_strOldCaptionValue(eSheet
									.getM_arrEControls().get(sheet).getM_strDataClassName());
						}
					}
				}
			} else{
			    clearAdvancedListviewMapping(eFrame.getM_arrEControls()
					.get(Integer.parseInt(m_strElementIndex)));  
            
		     setM_strOldCaptionValue(eFrame.getM_arrEControls()
					.get(Integer.parseInt(m_strElementIndex)).getM_strDataClassName());
				
                  
			} 
			    // The group is looked up by the deleted element's group id. The group map for that
			    // id drives the repair below.
			    String elementgroupId = eFrame.getM_arrEControls()
					.get(Integer.parseInt(m_strElementIndex))
					.getM_strGroupId();
			    
			    LinkedHashMap<String, String> hmgroupInfo = m_objFormDef.getObjGroupInfoMap().get(elementgroupId);

			
            // A group of two or fewer entries would keep at most one member after this removal. So
            // the group is dissolved: the remaining members lose their group id and first/last
            // flags, and the group entry is dropped.
            if(hmgroupInfo.size()<=2)
            {	
            	//First Remove Element From Group HashMap
            	hmgroupInfo.remove(eFrame.getM_arrEControls()
        				.get(Integer.parseInt(m_strElementIndex)).getControlId()
        				);
            	//Now Also Remove All The Information from ControlArray where Group Information is Stored
				Iterator it1 = hmgroupInfo.entrySet().iterator();
	    		while (it1.hasNext()) 
	    		{		
	    			Map.Entry pair1 = (Map.Entry)it1.next();	
	    			JSONObject obj=new JSONObject();
	    			obj.put("controlname",pair1.getKey().toString());
		    		for(int i=0;i<eFrame.getM_arrEControls().size();i++)
		    		{
		    			if(pair1.getKey().toString().equals(eFrame.getM_arrEControls().get(i).getControlId()))
		    			{
		    				((EControl) eFrame.getM_arrEControls()
		    		        		.get(i)).setM_strGroupId("");
		    		        ((EControl) eFrame.getM_arrEControls()
		    		        		.get(i)).setbGroupFirstCtrl(false);
		    		        ((EControl) eFrame.getM_arrEControls()
		    		        		.get(i)).setbGroupLastCtrl(false);
		    		        break;
		    			}
		    		}
	    		}
	    		m_objFormDef.getObjGroupInfoMap().remove(elementgroupId);
	    		m_currentGroupJSON="";
            }
		    else
		    {
				// Larger group: the group survives without the element.
				JSONArray jsonArr=new JSONArray();
				boolean isFirstControl=false;
				boolean isLastControl=false;
				if(eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).isbGroupFirstCtrl())
					isFirstControl=true;
				else if(eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).isbGroupLastCtrl())
					isLastControl=true;
				// If the deleted control carried the first or last flag, the flag moves to its
				// list neighbour at index+1 or index-1. This assumes the group's controls are
				// adjacent in the container.
				if(isFirstControl)
				{
					((EControl) eFrame.getM_arrEControls()
            		.get(Integer.parseInt(m_strElementIndex)+1)).setbGroupFirstCtrl(true);
				}
				else if(isLastControl)
				{
					((EControl) eFrame.getM_arrEControls()
		            		.get(Integer.parseInt(m_strElementIndex)-1)).setbGroupLastCtrl(true);
				}
				
				//Now First Remove Element From Group HashMap
            	hmgroupInfo.remove(eFrame.getM_arrEControls()
        				.get(Integer.parseInt(m_strElementIndex)).getControlId()
        				);
	    		// The remaining members are rebuilt into the same JSON shape that
	    		// saveGroupControls reads, plus a displayname. The display name falls back to the
	    		// control id when the label is empty.
	    		Iterator it1 = hmgroupInfo.entrySet().iterator();
	    		while (it1.hasNext()) 
	    		{		
	    			Map.Entry pair1 = (Map.Entry)it1.next();	
	    			JSONObject obj=new JSONObject();
	    			obj.put("controlname",pair1.getKey().toString());
		    		for(int i=0;i<eFrame.getM_arrEControls().size();i++)
		    		{
		    			if(pair1.getKey().toString().equals(eFrame.getM_arrEControls().get(i).getControlId()))
		    			{
		    				String controllabel=eFrame.getM_arrEControls().get(i).getM_strControlLabel();
			    			if("".equals(controllabel))
			    			{
			    				controllabel=pair1.getKey().toString();
			    			}
			    			obj.put("displayname", controllabel);
			    			break;
		    			}
		    		}
		    		obj.put("value", pair1.getValue().toString());
		    		jsonArr.add(obj);
	    		}
	    		m_currentGroupJSON=jsonArr.toJSONString();
	    		// Setting the current group id makes the next saveGroupControls overwrite this
	    		// group instead of creating a new one.
	    		m_strCurrentGroupId=elementgroupId;
		    }
			// Removal shifts later controls down by one, so any stored index pointing past this
			// element becomes stale.
			eFrame.getM_arrEControls().remove( Integer
							.parseInt(m_strElementIndex));
			m_strElementCount = String.valueOf(eFrame.getM_arrEControls().size());
		
		} catch (NumberFormatException ex) {
			NGUtil.writeErrorLog(this.getIformSession()
					.getM_strCabinetName(), "IFormDesigner",
					"NumberFormatException in method IFormDesigner:removeElement()..."
							+ ex.getMessage(), ex);
		}
		
	}
    
  
	
	
	/**
	 * Same delete-and-repair sequence as ReconfigureAndDeleteFormElement, but for the entry at
	 * m_strSheetElementId inside a tab sheet. The element at m_strElementIndex must be a tab
	 * control, or the cast fails.
	 */
	public void ReconfigureAndDeleteElementFromSheet() {
		
		EFrameControl eTabFrame = null;
		IControl eFrame;
		ERootControl rootcontrol = (ERootControl) m_objFormDef
				.getM_objRootControl();
		try {

			
			if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe"))
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
			else
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

			ETabControl tabControl = (ETabControl) eFrame
					.getM_arrEControls().get(Integer
							.parseInt(m_strElementIndex));

			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
					.getM_arrTabSheetControls().get(
							Integer.valueOf(m_strSheetId));
			// Deleting a frame inside the sheet clears mappings for all of its children. Any other
			// control is cleared on its own.
			if (tabSheetControl.getM_arrEControls().get(
					Integer.parseInt(m_strSheetElementId)).getControlType()
					.equalsIgnoreCase("frame")) {
				eTabFrame = (EFrameControl) tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(m_strSheetElementId));

				for (int frame = 0; frame < eTabFrame.getM_arrEControls()
						.size(); frame++){
				    this.clearAdvancedListviewMapping(eTabFrame
							.getM_arrEControls().get(frame)); 
                
					 setM_strOldCaptionValue(eTabFrame
							.getM_arrEControls().get(frame).getM_strDataClassName());
					}
			} else{
				clearAdvancedListviewMapping(tabSheetControl
						.getM_arrEControls().get(
								Integer.parseInt(m_strSheetElementId)));
				
		       setM_strOldCaptionValue(tabSheetControl
						.getM_arrEControls().get(
								Integer.parseInt(m_strSheetElementId)).getM_strDataClassName());
				
			}
			
			String elementgroupId = tabSheetControl.getM_arrEControls()
					.get(Integer.parseInt(m_strSheetElementId))
					.getM_strGroupId();
			

			
			LinkedHashMap<String, String> hmgroupInfo = m_objFormDef.getObjGroupInfoMap().get(elementgroupId);
            // At most one member would remain after removal, so the group is dissolved as in the
            // frame case.
            if(hmgroupInfo.size()<=2)
            {
            	//First Remove Element From Group HashMap
            	  hmgroupInfo.remove(tabSheetControl.getM_arrEControls()
	        				.get(Integer.parseInt(m_strSheetElementId)).getControlId()
	        				);
            	//Now Also Remove All The Information from ControlArray where Group Information is Stored
            	
  				Iterator it1 = hmgroupInfo.entrySet().iterator();
  	    		while (it1.hasNext()) 
  	    		{		
  	    			Map.Entry pair1 = (Map.Entry)it1.next();	
  	    			JSONObject obj=new JSONObject();
  	    			obj.put("controlname",pair1.getKey().toString());
  		    		for(int i=0;i<tabSheetControl.getM_arrEControls().size();i++)
  		    		{
  		    			if(pair1.getKey().toString().equals(tabSheetControl.getM_arrEControls().get(i).getControlId()))
  		    			{
  		    				((EControl) tabSheetControl.getM_arrEControls()
  		    		        		.get(i)).setM_strGroupId("");
  		    		        ((EControl) tabSheetControl.getM_arrEControls()
  		    		        		.get(i)).setbGroupFirstCtrl(false);
  		    		        ((EControl) tabSheetControl.getM_arrEControls()
  		    		        		.get(i)).setbGroupLastCtrl(false);
  		    		        break;
  		    			}
  		    		}	
  	    		}
  	    		m_objFormDef.getObjGroupInfoMap().remove(elementgroupId);
  	    		m_currentGroupJSON="";
            }else
            {
				JSONArray jsonArr=new JSONArray();
				boolean isFirstControl=false;
				boolean isLastControl=false;
				if(tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).isbGroupFirstCtrl())
					isFirstControl=true;
				else if(tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).isbGroupLastCtrl())
					isLastControl=true;
				
				// The first or last flag is handed to the adjacent entry in the sheet's control
				// list.
				if(isFirstControl)
				{
					((EControl) tabSheetControl.getM_arrEControls()
		            		.get(Integer.parseInt(m_strSheetElementId)+1)).setbGroupFirstCtrl(true);
				}
				else if(isLastControl)
				{
					((EControl) tabSheetControl.getM_arrEControls()
			            		.get(Integer.parseInt(m_strSheetElementId)-1)).setbGroupLastCtrl(true);
				}
				
				//Now First Remove Element From Group HashMap
            	hmgroupInfo.remove(tabSheetControl.getM_arrEControls()
        				.get(Integer.parseInt(m_strSheetElementId)).getControlId()
        				);
	    		Iterator it1 = hmgroupInfo.entrySet().iterator();
	    		while (it1.hasNext()) 
	    		{		
	    			Map.Entry pair1 = (Map.Entry)it1.next();	
	    			JSONObject obj=new JSONObject();
	    			obj.put("controlname",pair1.getKey().toString());
		    		for(int i=0;i<tabSheetControl.getM_arrEControls().size();i++)
		    		{
		    			if(pair1.getKey().toString().equals(tabSheetControl.getM_arrEControls().get(i).getControlId()))
		    			{
		    				String controllabel=tabSheetControl.getM_arrEControls().get(i).getM_strControlLabel();
			    			if("".equals(controllabel))
			    			{
			    				controllabel=pair1.getKey().toString();
			    			}
			    			obj.put("displayname", controllabel);
			    			break;
		    			}
		    		}
		    		obj.put("value", pair1.getValue().toString());
		    		jsonArr.add(obj);
	    		}
	    		m_currentGroupJSON=jsonArr.toJSONString();
	    		m_strCurrentGroupId=elementgroupId;
            }
            
			// Removed only after the group repair, because that repair reads the element by this
			// index. Unlike the frame case, m_strElementCount is not updated here.
			tabSheetControl.getM_arrEControls().remove(
					Integer.parseInt(m_strSheetElementId));
			

		} catch (NumberFormatException ex) {
			NGUtil.writeErrorLog(this.getIformSession()
					.getM_strCabinetName(), "IFormDesigner",
					"NumberFormatException in method IFormDesigner:addNewElement()..."
							+ ex.getMessage(), ex);
		}
	}


	/**
	 * This is a session-scoped bean, so each user session keeps its own form definition and selection
	 * indices between requests.
	 */


    /**
     * Positions arrive as strings and are parsed on every use. An empty string makes parseInt
     * throw NumberFormatException.
     */

    /**
     * This holds the frame's element count as a string after a removal.
     */

    /**
     * This is the index of a control inside a frame on a tab sheet, used only by the sheet-frame
     * removal.
     */

    /**
     * This holds the JSON describing the current group's members, or an empty string when no group
     * is being shown.
     */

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
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe")) {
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
            clearAdvancedListviewMapping(frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)));
            setM_strOldCaptionValue(frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)).getM_strDataClassName());

            String elementgroupId;
            LinkedHashMap<String, String> hmgroupInfo;
            elementgroupId = frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)).getM_strGroupId();
            // The group id is looked up in the form's group map. A control must belong to a group
            // registered there for the size check below to be reached.
            hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(elementgroupId);
            // The group map holds control id to column span. With two or fewer entries, removing
            // this control leaves at most one member, so the group is dissolved. Each remaining
            // member loses its group id and first/last flags, and the group entry is dropped from
            // the form's group map.
            if (hmgroupInfo.size() <= 2) {
                // The group would keep a single control, so it is dissolved
                hmgroupInfo.remove(frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)).getControlId());
                Iterator it1 = hmgroupInfo.entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry pair1 = (Map.Entry) it1.next();

                    JSONObject obj = new JSONObject();
                    obj.put("controlname", pair1.getKey().toString());
                    for (int i = 0; i < frameControl.getM_arrEControls().size(); i++) {
                        if (pair1.getKey().toString().equals(frameControl.getM_arrEControls().get(i).getControlId())) {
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
                if (frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)).isbGroupFirstCtrl()) {
                    isFirstControl = true;
                } else if (frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)).isbGroupLastCtrl()) {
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
                hmgroupInfo.remove(frameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId)).getControlId());
                // Rebuild the JSON describing the remaining group members
                Iterator it1 = hmgroupInfo.entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry pair1 = (Map.Entry) it1.next();

                    JSONObject obj = new JSONObject();
                    obj.put("controlname", pair1.getKey().toString());
                    for (int i = 0; i < frameControl.getM_arrEControls().size(); i++) {
                        if (pair1.getKey().toString().equals(frameControl.getM_arrEControls().get(i).getControlId())) {
                            String controllabel = frameControl.getM_arrEControls().get(i).getM_strControlLabel();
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
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe")) {
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            }
            // Deleting a tab deletes everything inside it. Every control on each sheet, including
            // controls one level down inside sheet frames, has its list-view mapping cleared and
            // its data class recorded before the tab is removed.
            if (eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).getControlType().equalsIgnoreCase("tab")) {
                ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
                for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++) {
                    ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
                    for (int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++) {
                        if (eSheet.getM_arrEControls().get(sheet).getControlType().equalsIgnoreCase("frame")) {

                            EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);
                            for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {

                                clearAdvancedListviewMapping(tabFrameControl.getM_arrEControls().get(frame));
                                setM_strOldCaptionValue(tabFrameControl.getM_arrEControls().get(frame).getM_strDataClassName());
                            }

                        } else {
                            clearAdvancedListviewMapping(eSheet.getM_arrEControls().get(sheet));
                            setM_strOldCaptionValue(eSheet.getM_arrEControls().get(sheet).getM_strDataClassName());
                        }

                    }

                }
            } else {
                clearAdvancedListviewMapping(eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)));
                setM_strOldCaptionValue(eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).getM_strDataClassName());
            }
            elementgroupId = eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).getM_strGroupId();
            hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(elementgroupId);
            if (hmgroupInfo.size() <= 2) {

                hmgroupInfo.remove(eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).getControlId());
                Iterator it1 = hmgroupInfo.entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry pair1 = (Map.Entry) it1.next();

                    JSONObject obj = new JSONObject();
                    obj.put("controlname", pair1.getKey().toString());
                    for (int i = 0; i < eFrame.getM_arrEControls().size(); i++) {
                        if (pair1.getKey().toString().equals(eFrame.getM_arrEControls().get(i).getControlId())) {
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
                if (eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).isbGroupFirstCtrl()) {
                    isFirstControl = true;
                } else if (eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).isbGroupLastCtrl()) {
                    isLastControl = true;
                } 
                // The removed control's column span is added to its neighbour
                colValue = hmgroupInfo.get(eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).getControlId());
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
                hmgroupInfo.remove(eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex)).getControlId());
                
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
          
            if (rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex)).getControlType().equalsIgnoreCase("headerframe")) {
                eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));

            } else {
                eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex));
            }
               
            ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(m_strElementIndex));
            ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
                        
                    
                    // Only one level of nesting is walked here. The frame's own controls are
                    // cleared, but the frame control itself is not passed to the clearing call.
                    if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getControlType().equalsIgnoreCase("frame")) {

                         EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId));
                            for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {

                                clearAdvancedListviewMapping(tabFrameControl.getM_arrEControls().get(frame));
                                setM_strOldCaptionValue(tabFrameControl.getM_arrEControls().get(frame).getM_strDataClassName());
                            }

                    } else {
                            clearAdvancedListviewMapping(tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)));
                            setM_strOldCaptionValue(tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getM_strDataClassName());
                    }
                                  
            String elementgroupId;
            LinkedHashMap<String, String> hmgroupInfo;
            elementgroupId = tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getM_strGroupId();
            hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef.getObjGroupInfoMap().get(elementgroupId);
            // This dissolves the group the same way as in the other removals, but scanning the
            // sheet's control list.
            if (hmgroupInfo.size() <= 2) {

                hmgroupInfo.remove(tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getControlId());
                Iterator it1 = hmgroupInfo.entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry pair1 = (Map.Entry) it1.next();

                    JSONObject obj = new JSONObject();
                    obj.put("controlname", pair1.getKey().toString());
                    for (int i = 0; i < tabSheetControl.getM_arrEControls().size(); i++) {
                        if (pair1.getKey().toString().equals(tabSheetControl.getM_arrEControls().get(i).getControlId())) {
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
                if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).isbGroupFirstCtrl()) {
                    isFirstControl = true;
                } else if (tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).isbGroupLastCtrl()) {
                    isLastControl = true;
                }
                String colValue;
                colValue = hmgroupInfo.get(tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getControlId());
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
                hmgroupInfo.remove(tabSheetControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementId)).getControlId());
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




	/**
	 * Deletes the control at frame/tab/sheet/frame position given by the index fields, first
	 * fixing its group: removing its advanced list view mapping, recording its data class name,
	 * and either dissolving or reflowing its group. Index parsing failures are logged and leave
	 * the form unchanged only if they occur before the removal.
	 */
	public void AutoConfigureAndDeleteElementFromSheetFrame()
	{
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		try
		{
			IControl eFrame;
			// The outer frame is looked up once to decide its type; both branches fetch the same
			// element, only the cast differs.
			if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(m_strFrameIndex))
					.getControlType().equalsIgnoreCase("headerframe"))
			{
				eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(
						Integer.parseInt(m_strFrameIndex));
			}
			else
			{
				eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(
						Integer.parseInt(m_strFrameIndex));

			}
			ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(
					Integer.parseInt(m_strElementIndex));
			ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
					.getM_arrTabSheetControls().get(Integer.valueOf(m_strSheetId));
			EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(
					Integer.valueOf(m_strSheetElementId));
			clearAdvancedListviewMapping(frameControl.getM_arrEControls().get(
					Integer.parseInt(m_strSheetElementFrameId)));

			this.setM_strOldCaptionValue(frameControl.getM_arrEControls().get(
					Integer.parseInt(m_strSheetElementFrameId)).getM_strDataClassName());

			String elementgroupId = frameControl.getM_arrEControls().get(
					Integer.parseInt(m_strSheetElementFrameId)).getM_strGroupId();
			// Throws NullPointerException if the control has no group entry, since size() is
			// called without a null check.
			LinkedHashMap<String, String> hmgroupInfo = (LinkedHashMap<String, String>) m_objFormDef
					.getObjGroupInfoMap().get(elementgroupId);
			// A group of two or fewer cannot survive losing one member, so the whole group is
			// dissolved instead of shrinking it.
			if(hmgroupInfo.size() <= 2)
			{
				hmgroupInfo.remove(frameControl.getM_arrEControls().get(
						Integer.parseInt(m_strSheetElementFrameId)).getControlId());

				// ungroup the controls left in the group
				Iterator<?> it1 = hmgroupInfo.entrySet().iterator();
				while (it1.hasNext())
				{
					Map.Entry<?, ?> pair1 = (Map.Entry<?, ?>) it1.next();
					// The JSON object is built per remaining member but is not used past its
					// "controlname" entry.
					@SuppressWarnings("unchecked")
					JSONObject obj = new JSONObject();
					obj.put("controlname", pair1.getKey().toString());

					for(int i = 0; i < frameControl.getM_arrEControls().size(); i++)
					{
						if(pair1.getKey().toString()
								.equals(frameControl.getM_arrEControls().get(i).getControlId()))
						{

							((EControl) frameControl.getM_arrEControls().get(i))
									.setM_strGroupId("");
							((EControl) frameControl.getM_arrEControls().get(i))
									.setbGroupFirstCtrl(false);
							((EControl) frameControl.getM_arrEControls().get(i))
									.setbGroupLastCtrl(false);
							break;

						}
					}

				}

				// Once all remaining members are ungrouped, the group entry is dropped so no
				// control points to it.
				m_objFormDef.getObjGroupInfoMap().remove(elementgroupId);
				m_currentGroupJSON = "";
			}
			else
			{
				boolean isFirstControl = false;
				boolean isLastControl = false;
				if(frameControl.getM_arrEControls().get(
						Integer.parseInt(m_strSheetElementFrameId)).isbGroupFirstCtrl())
				{
					isFirstControl = true;
				}
				else if(frameControl.getM_arrEControls().get(
						Integer.parseInt(m_strSheetElementFrameId)).isbGroupLastCtrl())
				{
					isLastControl = true;
				}
				String colValue = hmgroupInfo.get(frameControl.getM_arrEControls().get(
						Integer.parseInt(m_strSheetElementFrameId)).getControlId());

				// hand the removed control's columns over to its neighbour
				if(isFirstControl)
				{
					((EControl) frameControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementFrameId) + 1))
							.setbGroupFirstCtrl(true);
					// The removed first control's column span is added to the next control, which
					// becomes the new group start. Example: spans 3 and 2 give the neighbour 5.
					// Assumes the next index exists and that its span is stored in this map.
					hmgroupInfo.put(
							((EControl) frameControl.getM_arrEControls().get(
									Integer.parseInt(m_strSheetElementFrameId) + 1)).getControlId(),
							Integer.toString(Integer.parseInt(colValue)
									+ Integer.parseInt(hmgroupInfo.get(((EControl) frameControl
											.getM_arrEControls().get(
													Integer.parseInt(m_strSheetElementFrameId) + 1))
											.getControlId()))));
				}
				else if(isLastControl)
				{

					((EControl) frameControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementFrameId) - 1))
							.setbGroupLastCtrl(true);
					// The removed last control's span is added to the previous control, which
					// becomes the new group end; the previous index must be at least 0.
					hmgroupInfo
							.put(((EControl) frameControl.getM_arrEControls().get(
									Integer.parseInt(m_strSheetElementFrameId) - 1)).getControlId(),
									Integer.toString(Integer.parseInt(colValue)
											+ Integer.parseInt(hmgroupInfo.get(((EControl) frameControl
													.getM_arrEControls().get(Integer
															.parseInt(m_strSheetElementFrameId) - 1))
													.getControlId()))));

				}
				else
				{
					// A middle control gives its span to the previous control, so the group's
					// total column count stays the same and the first and last flags stay
					// unchanged.
					hmgroupInfo
							.put(((EControl) frameControl.getM_arrEControls().get(
									Integer.parseInt(m_strSheetElementFrameId) - 1)).getControlId(),
									Integer.toString(Integer.parseInt(colValue)
											+ Integer.parseInt(hmgroupInfo.get(((EControl) frameControl
													.getM_arrEControls().get(Integer
															.parseInt(m_strSheetElementFrameId) - 1))
													.getControlId()))));
				}
				// Removed only after the neighbour's span was read and updated, because colValue
				// came from this entry.
				hmgroupInfo.remove(frameControl.getM_arrEControls().get(
						Integer.parseInt(m_strSheetElementFrameId)).getControlId());
				m_currentGroupJSON = "";
				m_strCurrentGroupId = elementgroupId;
			}

			// The control is removed from the frame last, since every step above reaches it by its
			// index; removing it earlier would shift the indexes onto the wrong control.
			frameControl.getM_arrEControls().remove(Integer.parseInt(m_strSheetElementFrameId));
		}

		catch (NumberFormatException ex)
		{
			NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), IFormDesigner.class
					.getSimpleName(), "NumberFormatException in method " + IFormDesigner.class.getSimpleName()
					+ ":" + "addNewElement()..." + ex.getMessage(), ex);

		}
	}
	public String getM_strOpenedAdvanceFrameLayoutControlId() {
		return m_strOpenedAdvanceFrameLayoutControlId;
	}

	public void setM_strOpenedAdvanceFrameLayoutControlId(
			String m_strOpenedAdvanceFrameLayoutControlId) {
		this.m_strOpenedAdvanceFrameLayoutControlId = m_strOpenedAdvanceFrameLayoutControlId;
	}



	public String getM_strAdvancedListviewOldVariableJSON() {
		return m_strAdvancedListviewOldVariableJSON;
	}

	public void setM_strAdvancedListviewOldVariableJSON(
			String m_strAdvancedListviewOldVariableJSON) {
		this.m_strAdvancedListviewOldVariableJSON = m_strAdvancedListviewOldVariableJSON;
	}

	public IControl getM_objAdvancedListViewColumnFrameLayoutObject() {
		return m_objAdvancedListViewColumnFrameLayoutObject;
	}

	public void setM_objAdvancedListViewColumnFrameLayoutObject(
			IControl m_objAdvancedListViewColumnFrameLayoutObject) {
		this.m_objAdvancedListViewColumnFrameLayoutObject = m_objAdvancedListViewColumnFrameLayoutObject;
	}

	public ArrayList<WDVariableInfo> getM_AdvancedListviewOldVariableList() {
		return m_AdvancedListviewOldVariableList;
	}

	public void setM_AdvancedListviewOldVariableList(
			ArrayList<WDVariableInfo> m_AdvancedListviewOldVariableList) {
		this.m_AdvancedListviewOldVariableList = m_AdvancedListviewOldVariableList;
	}
	public String getM_strAdvancedListviewLabel() {
		return m_strAdvancedListviewLabel;
	}

	public void setM_strAdvancedListviewLabel(String m_strAdvancedListviewLabel) {
		this.m_strAdvancedListviewLabel = m_strAdvancedListviewLabel;
	}
	public int getM_iAdvancedListviewFirstFrameIndex() {
		return m_iAdvancedListviewFirstFrameIndex;
	}

	public void setM_iAdvancedListviewFirstFrameIndex(
			int m_iAdvancedListviewFirstFrameIndex) {
		this.m_iAdvancedListviewFirstFrameIndex = m_iAdvancedListviewFirstFrameIndex;
	}

	/**
	 * Resets a list view to primitive mode: its column layouts are replaced by one empty frame
	 * named "<id>_frame1" and its table model is replaced. If the list view's layout editor is
	 * open, it is closed and the action code is set for the screen to return to.
	 */
	public void clearPrimitiveListview()
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext extContext = facesContext.getExternalContext();
		HttpServletRequest request = (HttpServletRequest) extContext.getRequest();
		HttpSession httpSession = request.getSession();
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();

		IControl eFrame = null;
		IControl listviewControl = null;
		if(rootcontrol.getM_arrFrameControls()
				.get(Integer.parseInt(m_strFrameIndex)).getControlType().equals("headerframe"))
		{
			eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex));
		}
		else
		{
			eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex));

		}
		// With an empty element index no list view is found and the method does nothing past the
		// frame lookup.
		if((!"".equals(m_strElementIndex)))
		{
			String controlType = eFrame.getM_arrEControls().get(
					Integer.parseInt(m_strElementIndex)).getControlType();
			if(controlType.equals("tab"))
			{
				ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
				ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
						.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
				// A tab sheet element may be a frame holding the list view, or the list view
				// itself; the sheet-element-frame index is only used in the first case.
				if(tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(m_strSheetElementId)).getControlType()
						.equalsIgnoreCase("frame"))
				{
					eFrame = tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId));
					listviewControl = eFrame.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementFrameId));
				}
				else
				{
					listviewControl = tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId));
				}
			}
			else
			{
				listviewControl = eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
			}
		}
		if(listviewControl instanceof ETableControl)
		{
			((ETableControl) listviewControl).getM_arrColumFrameLayoutList().clear();
			IControl frameControl = new EFrameControl();
			((EControl) frameControl).setM_strControlId(((ETableControl) listviewControl)
					.getM_strControlId()
					+ "_" + "frame" + "1");
			((EControl) frameControl).setM_strControlLabel(((EControl) frameControl)
					.getM_strControlId());
			((ETableControl) listviewControl).getM_arrColumFrameLayoutList().add(frameControl);
			((ETableControl) listviewControl).setObj_eTableModal(new ETableModal());
			listviewControl.getM_objControlStyle().setM_bAdvancedListview(true);
		}
		if(listviewControl != null)
		{
			if(m_strOpenedFrameLayoutControlId.equalsIgnoreCase(listviewControl.getControlId()))
			{
				// Action "5" returns to the advanced layout still open; otherwise "4" is used
				// inside a subform and "1" for the main form.
				if(!m_strOpenedAdvanceFrameLayoutControlId.isEmpty())
				{
					this.m_strAction = "5";
				}
				else
				{

					if(httpSession.getAttribute("SubFormObject") != null)
					{
						this.m_strAction = "4";
					}
					else
					{
						this.m_strAction = "1";
					}
				}
				m_strOpenedFrameLayoutControlId = "";
				// The column frame layout is expected to be the last root frame; it is removed
				// only when flagged as such, so a normal last frame is kept.
				EFrameControl lastFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(
						rootcontrol.getM_arrFrameControls().size() - 1);

				if(lastFrame.isIsListViewColumFrameLayout())
				{
					rootcontrol.getM_arrFrameControls().remove(lastFrame);
				}
				httpSession.removeAttribute("ListViewColumnFrameLayoutObject");
				httpSession.removeAttribute("ListViewFrameLayoutXML");



			}
		}
	}

	/**
	 * Same reset as clearPrimitiveListview but clears the advanced flag; when the advanced layout
	 * editor for this control is open, the variable list and JSON saved before opening are
	 * restored.
	 */
	public void clearAdvancedListview()
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext extContext = facesContext.getExternalContext();
		HttpServletRequest request = (HttpServletRequest) extContext.getRequest();
		HttpSession httpSession = request.getSession();
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();

		IControl eFrame = null;
		IControl listviewControl = null;
		if(rootcontrol.getM_arrFrameControls()
				.get(Integer.parseInt(m_strFrameIndex)).getControlType().equals("headerframe"))
		{
			eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex));
		}
		else
		{
			eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex));

		}
		if((!"".equals(m_strElementIndex)))
		{
			String controlType = eFrame.getM_arrEControls().get(
					Integer.parseInt(m_strElementIndex)).getControlType();
			if(controlType.equals("tab"))
			{
				ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
				ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
						.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
				if(tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(m_strSheetElementId)).getControlType()
						.equalsIgnoreCase("frame"))
				{
					eFrame = tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId));
					listviewControl = eFrame.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementFrameId));
				}
				else
				{
					listviewControl = tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId));
				}
			}
			else
			{
				listviewControl = eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
			}
		}
		if(listviewControl instanceof ETableControl)
		{
			((ETableControl) listviewControl).getM_arrColumFrameLayoutList().clear();
			IControl frameControl = new EFrameControl();
			((EControl) frameControl).setM_strControlId(((ETableControl) listviewControl)
					.getM_strControlId()
					+ "_" + "frame" + "1");
			((EControl) frameControl).setM_strControlLabel(((EControl) frameControl)
					.getM_strControlId());
			((ETableControl) listviewControl).getM_arrColumFrameLayoutList().add(frameControl);
			((ETableControl) listviewControl).setObj_eTableModal(new ETableModal());
			listviewControl.getM_objControlStyle().setM_bAdvancedListview(false);
		}
		if(listviewControl != null)
		{
			if(m_strOpenedAdvanceFrameLayoutControlId
					.equalsIgnoreCase(listviewControl.getControlId()))
			{

				if(httpSession.getAttribute("SubFormObject") != null)
				{
					this.m_strAction = "4";
				}
				else
				{
					this.m_strAction = "1";
				}

				m_strOpenedAdvanceFrameLayoutControlId = "";
				m_objAdvancedListViewColumnFrameLayoutObject = null;
				this.setM_variableList(m_AdvancedListviewOldVariableList);
				this.setM_strObjJson(m_strAdvancedListviewOldVariableJSON);
				m_strAdvancedListviewOldVariableJSON = "";
				// drop every advanced list view column frame layout from the root
				for(int i= rootcontrol.getM_arrFrameControls().size()-1 ;i >=0 ; i--)
				{
					// The type check comes before the cast so header frames are never cast to
					// EFrameControl.
					if(rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("frame") && ((EFrameControl)rootcontrol.getM_arrFrameControls().get(i)).isIsAdvancedListViewColumFrameLayout())
					{
						EFrameControl tempFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(i);
						rootcontrol.getM_arrFrameControls().remove(tempFrame);

					}
				}

				httpSession.removeAttribute("AdvancedListViewColumnFrameLayoutObject");
				httpSession.removeAttribute("AdvancedListViewFrameLayoutXML");
			}
		}
	}

	/**
	 * Follows the same index path as the edit methods and returns the selected control's id, or ""
	 * when the indexes are empty, negative or lead to nothing.
	 */
	public String getOpenedControlId()
	{

		IControl section = null;

		IControl control = null;
		EControl objControl = null;

		if((StringUtils.isEmpty(m_strFrameIndex)) && (StringUtils.isEmpty(m_strElementIndex))
				&& (Integer.parseInt(m_strFrameIndex) > -1)
				&& (Integer.parseInt(m_strElementIndex) > -1))
		{
			ERootControl eroot = (ERootControl) getM_objFormDef().getM_objRootControl();
			section = eroot.getM_arrFrameControls().get(
					Integer.parseInt(m_strFrameIndex));

			if(section.getControlType().equalsIgnoreCase("headerframe"))
			{
				// An empty header frame yields no control instead of an index error.
				if(((EHeaderFrameControl) section).getM_arrEControls().size() > 0)
				{
					control = ((EHeaderFrameControl) section).getM_arrEControls().get(
							Integer.parseInt(m_strElementIndex));
				}
			}
			else
			{
				control = ((EFrameControl) section).getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
			}

			if((control != null) && (control.getControlType().equals("tab")))
			{
				IControl eFrame = eroot.getM_arrFrameControls().get(
						Integer.parseInt(m_strFrameIndex));
				ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(
						Integer.parseInt(m_strElementIndex));
				ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl
						.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetId));
				if(tabSheetControl.getM_arrEControls()
						.get(Integer.parseInt(m_strSheetElementId)).getControlType().equals("frame"))
				{
					EFrameControl tabFrameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
							.get(Integer.parseInt(m_strSheetElementId));
					objControl = (EControl) tabFrameControl.getM_arrEControls().get(Integer.parseInt(m_strSheetElementFrameId));
				}
				else
				{
					objControl = (EControl) tabSheetControl.getM_arrEControls().get(
							Integer.parseInt(m_strSheetElementId));
				}
			}
			else if(control != null)
			{
				objControl = (EControl) control;
			}
		}


		if((objControl != null) && (objControl.getControlId() != null))
		{
			return objControl.getControlId();
		}

		return "";
	}

	/**
	 * Returns true if any group in the group-control map lists this id; controlId must not be
	 * null.
	 */
	public boolean isControlPresent(String controlId)
	{
		HashMap<String, GroupInfo> hmGroupControlInfoMap = getM_objFormDef()
				.getObjGroupControlInfoMap();
		Iterator<?> it = hmGroupControlInfoMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<?, ?> pair = (Map.Entry<?, ?>) it.next();
			GroupInfo groupInfo = (GroupInfo) pair.getValue();
			ArrayList<GroupControlInfo> controlList = (ArrayList<GroupControlInfo>) groupInfo.getLstGroupControlInfo();
			for(int i = 0; i < controlList.size(); i++)
			{
				if(controlId.equals(controlList.get(i).getControlId()))
				{
					return true;
				}
			}
		}
		return false;
	}



	// This is base object model of the form
//	Cloning object to get deep copies of object instances

	/**
	 * Copies the queue list kept in m_objQueuVarMap back onto the fragment of the selected step or
	 * sub-step. Both indexes are reset to "-1" afterwards, so each selection is applied once. A
	 * non-numeric index throws NumberFormatException.
	 */
	public void udpateFragVariable() {
		if(!"-1".equals(m_strStepIndex)) {
			int step = Integer.parseInt(m_strStepIndex);
			int subStep = Integer.parseInt(m_strSubStepIndex);
			String fragName = "";
			if(step >= 0 && step < getM_objFormDef().getM_objNav().getObjMenuList().size()) {
				if(!"-1".equals(m_strSubStepIndex)) {
					Menu parMenu = getM_objFormDef().getM_objNav().getObjMenuList().get(step);
					if(subStep >= 0 && subStep < parMenu.getM_objSubMenuList().size()) {
						fragName = getM_objFormDef().getM_objNav().getObjMenuList().get(step).getM_objSubMenuList().get(subStep).getObjFragment().getM_strFragname();
					}
					// If subStep is out of range, fragName stays "" and nothing is applied unless
					// the map holds an entry under "".
					if(m_objQueuVarMap.containsKey(fragName)) {
						ArrayList queueValue = m_objQueuVarMap.get(fragName);
						getM_objFormDef().getM_objNav().getObjMenuList().get(step).getM_objSubMenuList().get(subStep).getObjFragment().setQueueList(queueValue);						
					}
					m_strSubStepIndex = "-1";
				}
				else {
					fragName = getM_objFormDef().getM_objNav().getObjMenuList().get(step).getObjFragment().getM_strFragname();
					if(m_objQueuVarMap.containsKey(fragName)) {
						ArrayList queueValue = m_objQueuVarMap.get(fragName);
						getM_objFormDef().getM_objNav().getObjMenuList().get(step).getObjFragment().setQueueList(queueValue);	
					}
				}
				// Only reached when step is within the menu list; an out-of-range step leaves both
				// indexes unchanged.
				m_strStepIndex = "-1";
			}
		}
	}
	
	public List<SelectItem> getM_objFragList() {
		// Rebuilt on every call, so the list always matches the current fragment map.
		m_objFragList = new ArrayList<SelectItem>();
		
		if(!m_objFormDef.getM_objFragmentMap().isEmpty()) {
			try  {
				for(Map.Entry<String, IFormFragInfo> entry : m_objFormDef.getM_objFragmentMap().entrySet()) {
					String fragmentName = entry.getValue().getM_strFragname();
					String fragmentID = entry.getValue().getM_strFragId();
					ArrayList fragmentQueue = entry.getValue().getQueueList();
					SelectItem selValue = new SelectItem(fragmentName, fragmentName);
					m_objFragList.add(selValue);
					// Each fragment's queue is stored under both its name and its id. An existing
					// entry is never overwritten, so queue edits held in the map survive later
					// calls.
					if(!m_objQueuVarMap.containsKey(fragmentName))
					{
						m_objQueuVarMap.put(fragmentName, fragmentQueue);
					}
					if(!m_objQueuVarMap.containsKey(fragmentID))
					{
						m_objQueuVarMap.put(fragmentID, fragmentQueue);
					}
				}
			}
			catch (Exception ex) {
			}
		}
		return m_objFragList;
	}

	public void setM_objFragList(List<SelectItem> m_objFragList) {
		this.m_objFragList = m_objFragList;
	}

	public String getM_strFragmentXml() {
		return m_strFragmentXml;
	}

	public void setM_strFragmentXml(String m_strFragmentXml) {
		this.m_strFragmentXml = m_strFragmentXml;
	}

	public IFormSession getIformSession() {
		return iformSession;
	}

	public void setIformSession(IFormSession iformSession) {
		this.iformSession = iformSession;
	}
	
	/**
	 * This function get clone of the object   
	 * @param o
	 * @return Object
	 */
	private Object getObjectClone(Object o){
		
		  // The Cloner is created lazily and shared by all instances through the static field.
		  if(objCloner == null){		  
			  objCloner = new Cloner();	
		  }
		  
		  return objCloner.deepClone(o);
	}


	public String getM_urlCustomControl() {
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		String strApplicationPath = config.getPath("IFORM_Config_Location");

		// A missing path or the literal text "null" gives an empty prefix. For "/opt/cfg" on a
		// system using "/" as separator, the result is "/opt/cfg/IFormDirectory/Images".
		if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
			strApplicationPath = strApplicationPath.trim();
			if(!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
				strApplicationPath += File.separator;
		} else {
			strApplicationPath = "";
		}

		// m_urlCustomControl is never read here; the path is always rebuilt from configuration.
		return strApplicationPath  + "IFormDirectory"+"/Images";
	}

	public void setM_urlCustomControl(String m_urlCustomControl) {
		this.m_urlCustomControl = m_urlCustomControl;
	}

	public String getM_strDocMDMError() {
		return m_strDocMDMError;
	}

	public void setM_strDocMDMError(String m_strDocMDMError) {
		this.m_strDocMDMError = m_strDocMDMError;
	}

	/**
	 * This Function remove selected control from all the groupcontrolInfo list
	 *
	 * @param objFormDef
	 * @param controlId
	 */
	public void deleteControlFromControlSet(FormDef objFormDef, String controlId) {
		try {
			// Works on m_objFormDef, not on the objFormDef argument. Any exception, such as a key
			// whose group info is missing, ends the whole pass silently.
			Set<String> keySet = m_objFormDef.getObjGroupControlInfoMap().keySet();
			for (String key : keySet) {
				 int length = m_objFormDef.getObjGroupControlInfoMap().get(key).getLstGroupControlInfo().size();
				 // Walks the list from the end so that removing index i never shifts an entry not
				 // yet checked; duplicate entries for the same control are all removed.
				 for(int i = length-1; i >= 0; i--){
					if (m_objFormDef.getObjGroupControlInfoMap().get(key).getLstGroupControlInfo().get(i).getControlId().equals(controlId)) {
						m_objFormDef.getObjGroupControlInfoMap().get(key).getLstGroupControlInfo().remove(i);
					}
				 }
			}
		} catch (Exception ex) {
		}
	}
}
