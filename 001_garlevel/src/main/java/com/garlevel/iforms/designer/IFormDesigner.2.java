package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.rits.cloning.Cloner;

import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable,IFormXMLTags
{
	private String m_strColumns = "1";
	private String m_strFormName = "New Form";
	private String m_strFormId = "";
	private String m_strAppId = "";
	private String m_strFormBuffer = "";
	private FormDef m_objFormDef;
	private String m_strRegisteredMode = "";
	private String m_strDeviceType = "";
	private boolean m_bNew = false;
	private String m_strFormType = "";
	private String m_strExistingFormId = "";
	private String m_strElementCount;
	private String m_strOperation;
	private String m_strThemeId;
	private String m_strTemplateName;
	private String m_strDataFieldXml;
	private String m_striFormUUID = "";
	private String m_str_iform_uuid = "";
	private String m_striFormRID = "";
	private String m_strAction = "";
	private String m_strOpenedSubFormControlId = "";
	private String m_strOpenedAdvanceFrameLayoutControlId = "";
	private String m_strAdvancedListviewOldVariableJSON = "";
	private IControl m_objAdvancedListViewColumnFrameLayoutObject = null;
	private String m_strAdvancedListviewLabel = "";
	private HashMap<String, Integer> AdvancedListviewOldControlIdCounterMap;
	private int m_iAdvancedListviewFirstFrameIndex = 1;
	private String m_strCallFrom="";
	private String m_strControlName="";
	private static Cloner objCloner;
	private String m_strApplicationName = "";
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

	public String getM_strInit()
	{
		
		HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		m_strAction = IFormUtility.escapeHtml4((String)request.getParameter("Action"));
		
		HttpSession session = (HttpSession)((HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();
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
					IControl tempFrame = (IControl)rootControl.getM_arrFrameControls().get(i);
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
					Element frame = (Element)frames.get(i);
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
				m_strAdvancedListviewLabel = (String)m_objAdvancedListViewColumnFrameLayoutObject.getM_strControlLabel();
				String listviewMappedField = (String)m_objAdvancedListViewColumnFrameLayoutObject.getM_strDataClassName();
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
				if(((IControl)rootControl.getM_arrFrameControls().get(i)).getControlType().equalsIgnoreCase("frame"))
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
				   objfrm = (IControl)buttonControl.getFrameList().get(i);
				   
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
				IControl eFrame = (IControl)rootControl.getM_arrFrameControls().get(rootControl.getM_arrFrameControls().size()-1);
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
			m_striFormUUID = IFormUtility.escapeHtml4((String)request.getParameter("iForm_UUID"));
			m_str_iform_uuid = IFormUtility.escapeHtml4((String)request.getParameter("iForm_UUID"));
			m_striFormRID = IFormUtility.escapeHtml4((String)request.getParameter("if-rid"));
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
					m_strFormId = IFormUtility.escapeHtml4((String)request.getParameter("FormId"));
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
			
			m_strCallFrom = IFormUtility.escapeHtml4((String)request.getParameter("From"));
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
			m_strFormName = URLDecoder.decode( IFormUtility.escapeHtml4((String)request.getParameter("FormName")), "UTF-8");
			}catch(Exception ex)
			{
				NGUtil.writeErrorLog(this.getIformSession().getM_strCabinetName(),"IFormDesigner","Exception in initializing IFormDesigner: init()..."+ex.getMessage(), ex);
			}
			m_strFormType = IFormUtility.escapeHtml4((String)request.getParameter("FormType"));
			if(!"".equals(IFormUtility.escapeHtml4((String)request.getParameter("calledFrom"))) && (IFormUtility.escapeHtml4((String)request.getParameter("calledFrom")) != null) && (IFormUtility.escapeHtml4((String)request.getParameter("FormType")) == null)){
				
				m_strFormType = IFormUtility.escapeHtml4((String)request.getParameter("calledFrom"));
			}

			m_strTemplateName =  IFormUtility.escapeHtml4((String)request.getParameter("TemplateName"));
			try{
				if(!(m_strTemplateName.isEmpty())&&(m_strTemplateName != null)&&(!"null".equalsIgnoreCase(m_strTemplateName)))
					m_strTemplateName = URLDecoder.decode(m_strTemplateName, "UTF-8");
			}catch(Exception ex)
			{}
			
			m_strFormId = IFormUtility.escapeHtml4((String)request.getParameter("FormId"));
			m_strRegisteredMode = IFormUtility.escapeHtml4((String)request.getParameter("RegisteredMode"));
			m_strDeviceType = IFormUtility.escapeHtml4((String)request.getParameter("DeviceType"));
			m_strExistingFormId =IFormUtility.escapeHtml4((String)request.getParameter("ExistingFormId"));
			m_striFormUUID= IFormUtility.escapeHtml4((String)request.getParameter("iForm_UUID"));
			m_str_iform_uuid= IFormUtility.escapeHtml4((String)request.getParameter("iForm_UUID"));
			m_striFormRID= IFormUtility.escapeHtml4((String)request.getParameter("if-rid"));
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
			m_strApplicationName =  IFormUtility.escapeHtml4((String)request.getParameter("ApplicationName"));
			if(request.getParameter("ApplicationId")!=null){
				m_strAppId =  IFormUtility.escapeHtml4((String)request.getParameter("ApplicationId"));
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
					m_strFormId = IFormUtility.escapeHtml4((String)request.getParameter("FormId"));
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
}
