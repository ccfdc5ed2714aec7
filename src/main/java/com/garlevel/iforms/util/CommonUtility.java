package com.garlevel.iforms.util;

import com.garlevel.applicationBuilder.controller.ArtifactRightsController;
import com.garlevel.applicationBuilder.dao.ApplicationLog;
import com.garlevel.applicationBuilder.dao.ArtifactRights;
import com.garlevel.applicationBuilder.service.ApplicationLogService;
import com.garlevel.applicationBuilder.dao.Category;
import com.garlevel.applicationBuilder.dao.Template;
import com.garlevel.applicationBuilder.service.CategoryService;
import com.garlevel.applicationBuilder.service.TemplateService;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;
import com.garlevel.applicationBuilder.vo.TemplateView;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.iforms.base.IFormCabinetList;
import com.garlevel.iforms.custom.IFormCustomHooks;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.integration.MDMUtility;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.EntityAttribute;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.integration.MDMApi;
import com.garlevel.iforms.integration.ObjectFactory;
import com.garlevel.iforms.nav.IFormFragInfo;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.ResponseEntity;

/**
 * CommonUtility Class is responsible for providing all common utility functions
 * Function to load fragment data
 *
 */
public class CommonUtility implements Serializable, IFormXMLTags {

	private static int variableFieldID = 1;

	/**
	 * Function that is responsible for the generating the HTML for the left
	 * hand side bar menu
	 *	 
	 * @param formdef			
	 * @param menuobj
	 * @param index
	 * @return the navigation menu HTML
	 */
	public static String getNavSubMenuHTML(FormDef formdef, Menu menuobj,int index) {
		StringBuilder sb = new StringBuilder();
		boolean isSubMenu = false;
		if (menuobj.getM_objSubMenuList().size() > 0) {
			isSubMenu = true;
		}
		sb.append("<div id=\"verticalNavigationContainerParent\" class=\"verticalNavigationContainerParent col-md-2 col-sm-3 col-xs-3\"");
		if (!isSubMenu || !formdef.getM_objGlobalFormStyle()
				.getM_objNavigationStyle().getM_bDisplayNavigation()) {

			sb.append(" style=\"display:none;\"");
		}
		sb.append(">");
		sb.append("<div class=\"verticalNavigationContainer\">");
		sb.append("<ul class=\"verticalNavigationProgressBar\">");

		for (int i = 0; i < menuobj.getM_objSubMenuList().size(); i++) {
			String stepName = menuobj.getM_objSubMenuList().get(i)
					.getM_strMenuName();
			stepName = stepName.replace(" ", "_");
			String localizedValue = IFormUtility.getLocalizedValue(formdef
					.getObjLocale(), formdef.getM_strFormAlias(), stepName);
			if (localizedValue != null) {
				stepName = localizedValue;
			}
			else {
				stepName = stepName.replace("_", " ");
			}
			sb.append("<li ");
			sb.append("onclick=\"loadFragment(this,'");
			sb.append(index).append("','").append(i).append("');\"");
			sb.append("class=\"verticalNavigationProgressBar-item ");
			boolean complete = true;
			if (formdef.isChangeList() && !formdef.isListChanged()) {
				sb.append(" disableList ");
				if (i == formdef.getCurrentSubStep()) {
					sb.append(" current over50 ");
					complete = false;
				} else if (complete) {
					sb.append(" completed ");
				}
			} else {

				if (i == 0) {
					sb.append(" current over50 ");
				} else {
					sb.append(" disableList ");
				}

			}

			sb.append("\" ><span class=\"outerCircle\">")
					.append("<span class=\"innerCircle\">")
					.append("<span class=\"progressBarText\"></span>")
					.append("</span>")
					.append("</span><span class=\"menuLabel\">");
			sb.append(stepName);
			sb.append("</span></li>");

		}
		sb.append("</ul>");
		sb.append("</div>");
		sb.append("</div>");
		return sb.toString();
	}


	/**
	 * Function that is responsible for the generating the XML for
	 * WFGetProcessVariablesExt_Output
	 * 
	 * @param iformSession
	 * @return XML
	 */
	public static synchronized Element generateVariableDefinitionFromMDM(
			FormDef m_objFormDef, IFormSession iformSession, int isWFExtOutput) {
		Element attributeElement = new Element("Attributes");
		try {
			if (m_objFormDef.getM_objMDMData() != null) {
				int variableId = 58;

				for (int i = 0; i < m_objFormDef.getM_objMDMData()
						.getSelectedTables().size(); i++) {
					DataObjectInterface entity = m_objFormDef.getM_objMDMData()
							.getSelectedTables().get(i);

					String getTableDefinitionOutput = MDMApi.getTableDefinition(
							iformSession, entity, "2");

					if (getTableDefinitionOutput != null
							&& getTableDefinitionOutput.trim().length() != 0) {
						attributeElement
								.appendChild(parseTableDefinitionForVariableXML(
										getTableDefinitionOutput, variableId,
										isWFExtOutput));
					}
					variableId++;
				}
			}
		} catch (Exception ex) {
		}
		return attributeElement;
	}


	/**
	 * Function that is responsible for the generating the XML for
	 * WFGetProcessVariablesExt_Output
	 * 
	 * @param iformSession
	 * @return XML
	 */
	public static synchronized Element generateParentVariableDefinitionFromMDM(
			FormDef m_objFormDef, IFormSession iformSession, int isWFExtOutput) {
		Element attributeElement = new Element("Attributes");
		try {
			if (m_objFormDef.getM_objMDMData() != null) {
				int variableId = 58;
				DataObjectInterface entity = iformSession.getM_objFormViewer()
						.getM_objMainTable().get(0);
				String getTableDefinitionOutput = MDMApi.getTableDefinition(
						iformSession, entity, "2");
				if (getTableDefinitionOutput != null
						&& getTableDefinitionOutput.trim().length() != 0) {
					attributeElement
							.appendChild(parseTableDefinitionForVariableXML(
									getTableDefinitionOutput, variableId,
									isWFExtOutput));
				}
				variableId++;
			}
		} catch (Exception ex) {
		}
		return attributeElement;
	}

	/**
	 * Function that is responsible for fetching and populating fragment data of
	 * fragment m_objFrag
	 * 
	 * @param formDef
	 * @param m_objFrag
	 * @param wdModel
	 * @param iformSession
	 * @return string containing HTML for the fragment data
	 */
	public static String fetchAndPopulateFragmentData(FormDef formDef,IFormFragInfo m_objFrag,
													  WorkdeskModel wdModel,IFormSession iformSession) {

		try {
			IFormServerEventHandler objCustomCodeInstance = iformSession.getObjServerEventHandler();
			//Start: updateDataInWidget Function

			if(objCustomCodeInstance !=null)
			objCustomCodeInstance.updateDataInWidget(iformSession.getObjFormReference(),m_objFrag.getM_strFragname());
			//End: updateDataInWidget Function
		} catch (Exception ex) {

			NGUtil.writeErrorLog(null, "IFormViewer", "Exception in fetchAndPopulateFragmentData updateDataInWidget.." + ex.getMessage(), ex);
		}

		StringBuilder sb = new StringBuilder();
		sb.append(IFormUtility.getFragmentHTML(formDef, iformSession, wdModel));
		return sb.toString();
	}

	public static void populateFormDefForFragment(HttpServletRequest request, FormDef formDef,IFormFragInfo m_objFrag,IFormSession objIFormSession) {
		if(objIFormSession.getM_strApplicationName()!=null && !objIFormSession.getM_strApplicationName().isEmpty())
		{
		   IFormUtility.populateFragmentBuffer(request, formDef,m_objFrag, null);
		}
		else
		{
		  IFormUtility.populateFragmentBuffer(request, formDef,m_objFrag, objIFormSession);
		}
		
		IFormSession objectIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
		if (formDef.getM_objMDMData() != null) {
			if (formDef.getM_objMDMData().getSelectedTables().size() > 0) {
				populateDataObjectInterfaces(objectIFormSession, formDef.getM_objMDMData().getSelectedTables());
			}
		}
	}

	public static synchronized void populateModelForFragment(HttpServletRequest request,FormDef formDef, IFormFragInfo m_objFrag,IFormSession iformSession) {
		try {
			if(iformSession.getM_strApplicationName()!=null && !iformSession.getM_strApplicationName().isEmpty())
			{
				if (formDef.getM_objMDMData() != null) {
					if (formDef.getM_objMDMData().getSelectedTables().size() > 0) {
						variableFieldID = 1;
						String attributeXML = CommonUtility
								.genFetchWorkItemAttributeXMLFromObjects(iformSession,
										formDef.getM_objMDMData().getSelectedTables());
						variableFieldID = 1;
						String processVariableXML = genWFGetProcessVariableXML(
								formDef, iformSession);
						WFAttribParser.prepareWorkitemModel(request,processVariableXML, attributeXML,AppTasks.getAppData(request), iformSession);

					}

				}
			}
			else
			{
				WorkdeskModel objWorkdeskModel = IFormUtility.getWDModel(request);
			   IFormUtility.getVariableData(m_objFrag.getM_strAssociatedQueueVar(), iformSession, objWorkdeskModel);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Function that is responsible for the generating the XML for
	 * WFGetProcessVariablesExt_Output
	 * 
	 * @param iformSession
	 * @return XML
	 */
	public static synchronized String genWFGetProcessVariableXML(FormDef formdef,
			IFormSession iformSession) {
		// the variable field ids start at 1, as in the attribute XML of the same tables
		variableFieldID = 1;
		Element processVariableOutput = new Element("WFGetProcessVariablesExt_Output");
		Element option = new Element("Option");
		option.appendChild("WFGetProcessVariablesExt");
		processVariableOutput.appendChild(option);

		Element exception = new Element("Exception");
		Element mainCode = new Element("MainCode");
		exception.appendChild(mainCode);
		mainCode.appendChild("0");
		processVariableOutput.appendChild(exception);
		processVariableOutput.appendChild(generateVariableDefinitionFromMDM(
				formdef, iformSession, 1));
		return processVariableOutput.toXML();
	}

	/**
	 * Function that is responsible for the generating the XML for
	 * WFFetchWorkItemExt_Output
	 * 
	 * @param iformSession
	 *            the iformSession of the service
	 * @param tableList
	 *            the list of tables
	 * @return attribute XML for the provided table list
	 */
	public static synchronized String genFetchWorkItemAttributeXMLFromObjects(
			IFormSession iformSession,
			ArrayList<DataObjectInterface> tableList) {
		Element attributesElement = new Element("Attributes");
		int variableId = 58;
		for (int i = 0; i < tableList.size(); i++) {
			if(iformSession.getM_strApplicationNo() != null && !"".equals(iformSession.getM_strApplicationNo()))
			{
				genFetchWorkItemAttributeXMLFromObject(attributesElement,iformSession, variableId, tableList.get(i), false);
				variableId++;
			}

		}
		return attributesElement.toXML();
	}

	/**
	 * Function that is responsible for the generating the XML for
	 * WFFetchWorkItemExt_Output
	 * 
	 * @param iformSession
	 *            the iformSession of the service
	 * @param tableList
	 *            the parent table of the Form
	 * @return attribute XML for the provided Form
	 */
	public static synchronized String genFetchWorkItemAttributeXMLFromParentTable(
			IFormSession iformSession, DataObjectInterface tableList) {
		Element attributesElement = new Element("Attributes");
		int variableId = 58;

		if(iformSession.getM_strApplicationNo() != null && !"".equals(iformSession.getM_strApplicationNo()))
		{
			genFetchWorkItemAttributeXMLFromObject(attributesElement,
					iformSession, variableId, tableList, true);
			variableId++;
		}
		return attributesElement.toXML();

	}

	/**
	 * Function that is responsible for the generating the XML for
	 * WFFetchWorkItemExt_Output
	 * 
	 * @param attributesElement
	 *            the XML Element where the attributes will be appended
	 * @param iformSession
	 *            the iformSession of the service
	 * @param variableId
	 *            the variableId of the table
	 * @param tableObj
	 *            the table dataobject containing information about a particular
	 *            table
	 * @param getAllTables
	 *            Indicates whether all referenced tables need to be fetched
	 */
	public static synchronized void genFetchWorkItemAttributeXMLFromObject(
			Element attributesElement, IFormSession iformSession,
			int variableId, DataObjectInterface tableObj, boolean getAllTables) {
		try {
			String filterValue = iformSession.getM_strApplicationNo();
			String tableDataXML = MDMApi.getTableData(iformSession, tableObj,
					((FormEntity) tableObj).getM_strPrimaryKey(), filterValue);
			Document doc = null;
			Builder builder = new Builder();
			doc = builder.build(new StringReader(IFormUtility
					.loadXML(tableDataXML)));
			Element dataRootNode = doc.getRootElement();
			generateAttributeXMLForParent(attributesElement, dataRootNode,
					variableId, tableObj, getAllTables);
		} catch (Exception ex) {

		}
	}

	/**
	 * Function that is responsible for the generating the Attribute XML
	 * 
	 * @param attributesElement
	 *            the XML Element where the attributes will be appended
	 * @param dataRootNode
	 *            the XML of the table data containing records from the database
	 * @param variableId
	 *            the variableId of the table
	 * @param tableObj
	 *            the table dataobject containing information about a particular
	 *            table
	 * @param getAllTables
	 *            Indicates whether all referenced tables need to be fetched
	 */

	public static synchronized void generateAttributeXMLForParent(Element attributesElement,
			Element dataRootNode, int variableId,
			DataObjectInterface tableObj, boolean getAllTables) {
		Element recordsElement = dataRootNode.getFirstChildElement("Records");
		if (dataRootNode.getFirstChildElement("TotalFetched") != null) {
			tableObj.setTotalRecordsFetched(dataRootNode.getFirstChildElement(
					"TotalFetched").getValue());
		}
		Element dataElement = recordsElement.getFirstChildElement("Data");
		Elements rowElements = dataElement.getChildElements("Row");
		if (dataRootNode.getFirstChildElement("TableID") != null) {
			((FormEntity) tableObj).setEntityId(dataRootNode
					.getFirstChildElement("TableID").getValue());
		}
		for (int row = 0; row < rowElements.size(); row++) {
			int columnIndex = 0;
			variableFieldID = 1;
			Element tableElement = getTableXMLElementFromDataObject(tableObj,
					variableId, 1);
			for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
				if (tableObj.getAttributeList().get(i).getAttributeList()
						.isEmpty()
						&& rowElements.get(row)
								.getChildElements("Column").size()
								> columnIndex) {
					appendColumnAttributeXMLToParent(tableElement, rowElements
							.get(row).getChildElements("Column").get(columnIndex),
							tableObj, tableObj.getAttributeList().get(i));
					columnIndex++;
				}
			}
			attributesElement.appendChild(tableElement);
		}
		int referencedTableIndex = 0;
		for (int row = 0; row < rowElements.size(); row++) {
			for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
				if (tableObj.getAttributeList().get(i).getAttributeList()
						.size() > 0) {
					appendChildTableAttributeXMLToParent(attributesElement
							.getChildElements(tableObj.getEntityName())
							.get(row), recordsElement.getChildElements(
							"RefrencedTableData").get(referencedTableIndex),
							variableId, variableFieldID, tableObj.getAttributeList()
									.get(i), getAllTables);
					referencedTableIndex++;
				}
			}
		}
	}

	/**
	 * Function that is responsible for the generating the XML for
	 * WFFetchWorkItemExt_Output
	 * 
	 * @param tableObj
	 *            the table dataobject containing informations about a
	 *            particular table
	 * @param variableId
	 *            the variableId of the table
	 * @param ismaintable
	 *            whether the table is the main table
	 * @return the XML data corresponding to the attribute passed
	 */
	public static synchronized Element getTableXMLElementFromDataObject(
			DataObjectInterface tableObj, int variableId,
			int ismaintable) {
		Element tableElement = new Element(tableObj.getEntityName());
		tableElement.addAttribute(new Attribute("InsertionOrderId", "0"));
		tableElement.addAttribute(new Attribute("Length", "0"));
		tableElement.addAttribute(new Attribute("Type", "2311"));
		tableElement.addAttribute(new Attribute("VariableId", tableObj
				.getEntityId()));
		tableElement.addAttribute(new Attribute("VarFieldId",
				String.valueOf(variableFieldID)));
		variableFieldID++;
		tableElement.addAttribute(new Attribute("isView", "N"));
		return tableElement;
	}

	/**
	 * Function that is responsible for the generating the XML for
	 * WFFetchWorkItemExt_Output
	 * 
	 * @param parentAttributeTable
	 *            the XML Element of the parent table where the attributes will
	 *            be appended
	 * @param childTableDataElement
	 *            the XML Element containing the data of the referenced table
	 * @param variableId
	 *            the variableId of the table
	 * @param varfieldID
	 *            the current variable field id
	 * @param tableObj
	 *            the table dataobject containing informations about a
	 *            particular table
	 * @param getAllTables
	 *            Indicates whether all referenced tables need to be fetched
	 */
	public static synchronized void appendChildTableAttributeXMLToParent(Element parentAttributeTable, Element childTableDataElement,
			int variableId, int varfieldID, DataObjectInterface tableObj, boolean getAllTables) {
		Element recordsElement = childTableDataElement.getFirstChildElement("Records");
		if (childTableDataElement.getFirstChildElement("TotalFetched") != null) {
			tableObj
					.setTotalRecordsFetched(childTableDataElement.getFirstChildElement(
							"TotalFetched").getValue());
		}

		Element dataElement = recordsElement.getFirstChildElement("Data");
		Elements rowElements = dataElement.getChildElements("Row");
		if (childTableDataElement.getFirstChildElement("TableID") != null) {
			((FormEntity) tableObj).setEntityId(childTableDataElement
					.getFirstChildElement("TableID").getValue());
		}
		for (int row = 0; row < rowElements.size(); row++) {
			variableFieldID = 1;
			Element mainTableElement = getTableXMLElementFromDataObject(
					tableObj, variableId, 0);
			int columnIndex = 0;
			for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
				if (tableObj.getAttributeList().get(i).getAttributeList()
						.isEmpty()) {
					try {
						appendColumnAttributeXMLToParent(
								mainTableElement, rowElements.get(
										row).getChildElements("Column").get(columnIndex),
								tableObj, tableObj.getAttributeList().get(i));
						columnIndex++;
					} catch (Exception e) {
						NGUtil.writeErrorLog(null, "IFormViewer", e);
					}
				}
			}

			if(isValidParent(parentAttributeTable,mainTableElement)) {
				parentAttributeTable.appendChild(mainTableElement);
			}
		}
		if (getAllTables) {
			int referencedTableIndex = 0;
			for (int row = 0; row < rowElements.size(); row++) {
				for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
					if (tableObj.getAttributeList().get(i)
							.getAttributeList().size() > 0) {
						appendChildTableAttributeXMLToAdvanceParent(
								parentAttributeTable.getChildElements(
										tableObj.getEntityName()).get(row),
								recordsElement.getChildElements(
										"RefrencedTableData").get(
												referencedTableIndex), variableId, variableFieldID,
												tableObj.getAttributeList().get(i));
						referencedTableIndex++;
					}
				}
			}
		} else {
			int referencedTableIndex = 0;
			for (int row = 0; row < rowElements.size(); row++) {
				for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
					try {
						if (tableObj.getAttributeList().get(i).getAttributeList().size() > 0) {
							try {
								appendChildTableAttributeXMLToParent(
										parentAttributeTable.getChildElements(
												tableObj.getEntityName()).get(row),
										recordsElement.getChildElements("RefrencedTableData")
										.get(referencedTableIndex), variableId,
												variableFieldID, tableObj.getAttributeList().get(i),
												getAllTables);
								referencedTableIndex++;
							} catch (Exception e) {
								NGUtil.writeErrorLog(null, "IFormViewer", e);
							}
						}
					} catch (Exception e) {
						NGUtil.writeErrorLog(null, "IFormViewer", e);
					}
				}
			}
		}
	}

	/**
	 * Function that is responsible for the generating the XML for
	 * WFFetchWorkItemExt_Output
	 * 
	 * @param parentAttributeTable
	 *            the XML Element of the parent table where the attributes will
	 *            be appended
	 * @param childTableDataElement
	 *            the XML Element containing the data of the referenced table
	 * @param variableId
	 *            the variableId of the table
	 * @param varfieldID
	 *            the current variable field id
	 * @param tableObj
	 *            the table dataobject containing informations about a
	 *            particular table
	 */
	public static synchronized void appendChildTableAttributeXMLToAdvanceParent(Element parentAttributeTable, Element childTableDataElement,
			int variableId, int varfieldID, DataObjectInterface tableObj) {
		Element recordsElement = childTableDataElement.getFirstChildElement("Records");
		if (childTableDataElement.getFirstChildElement("TotalFetched") != null) {
			tableObj
					.setTotalRecordsFetched(childTableDataElement.getFirstChildElement(
							"TotalFetched").getValue());
		}

		Element dataElement = recordsElement.getFirstChildElement("Data");
		Elements rowElements = dataElement.getChildElements("Row");
		if (childTableDataElement.getFirstChildElement("TableID") != null) {
			((FormEntity) tableObj).setEntityId(childTableDataElement
					.getFirstChildElement("TableID").getValue());
		}
		for (int row = 0; row < rowElements.size(); row++) {
			variableFieldID = 1;
			Element mainTableElement = getTableXMLElementFromDataObject(
					tableObj, variableId, 0);
			int columnIndex = 0;
			for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
				if (tableObj.getAttributeList().get(i).getAttributeList()
						.isEmpty()) {
					appendColumnAttributeXMLToParent(
							mainTableElement, rowElements.get(
									row).getChildElements("Column").get(columnIndex),
							tableObj, tableObj.getAttributeList().get(i));
					columnIndex++;
				}
			}
			if(isValidParent(parentAttributeTable,mainTableElement)) {
				parentAttributeTable.appendChild(mainTableElement);
			}
		}
		int referencedTableIndex = 0;
		for (int row = 0; row < rowElements.size(); row++) {
			for (int i = 0; i < tableObj.getAttributeList().size(); i++) {
				if (tableObj.getAttributeList().get(i)
						.getAttributeList().size() > 0) {
					appendChildTableAttributeXMLToAdvanceParent(
							parentAttributeTable.getChildElements(
									tableObj.getEntityName()).get(row),
									recordsElement.getChildElements(
											"RefrencedTableData").get(
													referencedTableIndex), variableId, variableFieldID,
													tableObj.getAttributeList().get(i));
					referencedTableIndex++;
				}
			}

		}
	}

	/**
	 * Function that is responsible for checking the validity of the parent
	 * child table
	 * 
	 * @param parent
	 *            the XML Element where the attributes will be appended
	 * @param child
	 *            the XML Element of the parent table where the attributes will
	 *            be appended
	 * @return if the nodes are valid or not
	 */
	public static boolean isValidParent(Element parent, Element child) {
		for (int ip = 0; ip < parent.getChildCount(); ip++) {
			String primaryKeyPar = parent.getChildElements().get(ip).getAttributeValue("PK");
			if (primaryKeyPar != null) {
				for (int ic = 0; ic < child.getChildCount(); ic++) {
					String foreignKeyChild = child.getChildElements().get(ic)
							.getAttributeValue("FK");
					if (foreignKeyChild != null) {
						if (parent.getChildElements().get(ip).getValue()
								.equals(child.getChildElements().get(ic).getValue())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Function that is responsible for the generating the XML for
	 * WFFetchWorkItemExt_Output
	 * 
	 * @param tableElement
	 *            the XML Element of the parent table where the attributes will
	 *            be appended
	 * @param columnElement
	 *            the XML Element of the column where the attributes will be
	 *            appended
	 * @param tableObj
	 *            the table dataobject containing informations about a
	 *            particular table
	 * @param columnObj
	 *            the column dataobject containing informations about a
	 *            particular column
	 */
	public static synchronized void appendColumnAttributeXMLToParent(Element tableElement, Element columnElement,
			DataObjectInterface tableObj, DataObjectInterface columnObj) {
		Element childElement = new Element(columnObj.getEntityName());
		if ("4".equals(((EntityAttribute) columnObj).getEntityType())) {
			childElement.addAttribute(new Attribute("Length", "13"));
		} else {
			childElement.addAttribute(
					new Attribute("Length", ((EntityAttribute) columnObj).getM_strLength()));
		}
		childElement.addAttribute(new Attribute("Type", "23"
				+ ((EntityAttribute) columnObj).getEntityType()));
		childElement.addAttribute(new Attribute("VarFieldId",
				String.valueOf(variableFieldID)));
		if (columnObj.getEntityName().equals(
				((FormEntity)tableObj).getM_strForeignKey())) {
			childElement.addAttribute(new Attribute("FK", ((FormEntity)tableObj)
					.getM_strForeignKey()));
		}
		if (columnObj.getEntityName().equals(
				((FormEntity)tableObj).getM_strPrimaryKey())) {
			childElement.addAttribute(new Attribute("PK", ((FormEntity)tableObj)
					.getM_strPrimaryKey()));
		}
		variableFieldID++;
		childElement.addAttribute(new Attribute("VariableId", tableObj
				.getEntityId()));
		childElement.addAttribute(new Attribute("isView", "N"));
		childElement.appendChild(columnElement.getFirstChildElement("Value")
				.getValue());
		tableElement.appendChild(childElement);
	}

	/**
	 * Function that is responsible for the populating the data objects
	 * 
	 * @param iformSession
	 *            the iformSession of the service
	 * @param tableList
	 *            the list of tables in the formdef
	 */
	public static void populateDataObjectInterfaces(IFormSession iformSession,
			ArrayList<DataObjectInterface> tableList) {
		for (int i = 0; i < tableList.size(); i++) {
			populateDataObjectInterface(iformSession, tableList.get(i));

		}
	}

	/**
	 * Function that is responsible for the populating the data objects
	 * 
	 * @param iformSession
	 *            the iformSession of the service
	 * @param tableObj
	 *            the table dataobject containing information about a particular
	 *            table
	 */
	public static void populateDataObjectInterface(IFormSession iformSession,
			DataObjectInterface tableObj) {

		try {
			Document doc = null;
			String tableDefinitionXML = MDMApi.getTableDefinition(iformSession,
					tableObj, "2");

			Builder builder = new Builder();
			doc = builder.build(new StringReader(IFormUtility
					.loadXML(tableDefinitionXML)));
			int variableIdStart = 58;
			Element rootNode = doc.getRootElement();
			parseTableDefinitionXML(rootNode, variableIdStart, tableObj);
		} catch (Exception ex) {
		}
	}

	/**
	 * Function that is responsible for the parsing the definition of the table
	 * 
	 * @param tableElement
	 *            the table XML containing definition information about a
	 *            particular table
	 * @param variableId
	 *            the variableId information about a particular table
	 * @param tableObj
	 *            the table dataobject containing information about a particular
	 *            table
	 */
	public static void parseTableDefinitionXML(Element tableElement,
			int variableId, DataObjectInterface tableObj) {

		Element childTablesElement = tableElement
				.getFirstChildElement("RefrencedTables");
		Element columnsElement = tableElement.getFirstChildElement("Columns");
		Elements columnElements = columnsElement.getChildElements("Column");
		Element indicesElement=tableElement.getFirstChildElement("Indices");
		Elements indexElements=indicesElement.getChildElements("Index");
		for(int i=0;i<indexElements.size();i++){
			if("1".equals(indexElements.get(i).getFirstChildElement("IndexType").getValue())){
				((FormEntity) tableObj).setM_strPrimaryKey(indexElements.get(i).getFirstChildElement("Components").getValue());
			}
			if("3".equals(indexElements.get(i).getFirstChildElement("IndexType").getValue())){
				((FormEntity) tableObj).setM_strForeignKey(indexElements.get(i).getFirstChildElement("Components").getValue());
			}
		}

		for (int i = 0; i < columnElements.size(); i++) {
			parseColumnXML(columnElements.get(i), variableId,tableObj);
		}
		if (childTablesElement != null) {
			((FormEntity) tableObj).setM_bParentEntity((childTablesElement
					.getChildElements("table").size()>0)?true:false);
			parseChildTableXML(childTablesElement, variableId,
					tableObj);
		}
	}

	/**
	 * Function that is responsible for the parsing the definition of the column
	 * 
	 * @param columnElement
	 *            the column XML containing definition information about a
	 *            particular column
	 * @param variableId
	 *            the variableId information about a particular table
	 * @param tableObj
	 *            the data object containing information about a particular
	 *            table
	 */
	public static void parseColumnXML(Element columnElement, int variableId,DataObjectInterface tableObj) {
		EntityAttribute columnObj = (EntityAttribute) ObjectFactory
				.getDataObject("EntityAttribute");
		columnObj.setEntityId(columnElement.getFirstChildElement("ColumnID")
				.getValue());
		columnObj.setEntityName(columnElement
				.getFirstChildElement("ColumnName").getValue());
		columnObj.setM_strEntityType(columnElement.getFirstChildElement(
				"ColumnType").getValue());
		columnObj.setM_strLength(columnElement.getFirstChildElement(
				"ColumnLength").getValue());
		columnObj.setM_bIdentity(columnElement
				.getFirstChildElement("IsIdentity").getValue().equals("1"));
		tableObj.getAttributeList().add(columnObj);
	}

	/**
	 * Function that is responsible for the parsing the definition of the child
	 * table
	 * 
	 * @param childTablesElement
	 *            the child table XML containing definition information about
	 *            child tables
	 * @param variableId
	 *            the variableId information about a particular table
	 * @param tableObj
	 *            the data object containing information about a particular
	 *            table
	 */
	public static void parseChildTableXML(Element childTablesElement,
			int variableId, DataObjectInterface tableObj) {

		Elements tableElements = childTablesElement.getChildElements("table");
		for (int i = 0; i < tableElements.size(); i++) {
			FormEntity childTableObj = (FormEntity) ObjectFactory
					.getDataObject("FormEntity");
			childTableObj.setEntityName(tableElements.get(i)
					.getFirstChildElement("TableName").getValue());
			childTableObj.setEntityAliasName(tableElements.get(i)
					.getFirstChildElement("TableAliasName").getValue());
			childTableObj.setEntityId(tableElements.get(i)
					.getFirstChildElement("TableID").getValue());
			tableObj.getAttributeList().add(childTableObj);

			Element columnsElement = tableElements.get(i)
					.getFirstChildElement("Columns");
			Elements columnElements = columnsElement.getChildElements("Column");
			Element indicesElement=tableElements.get(i)
					.getFirstChildElement("Indices");
			Elements indexElements=indicesElement.getChildElements("Index");
			for(int k=0;k<indexElements.size();k++){
				if("1".equals(indexElements.get(k).getFirstChildElement("IndexType").getValue())){
					childTableObj.setM_strPrimaryKey(indexElements.get(k).getFirstChildElement("Components").getValue());
				}
				if("3".equals(indexElements.get(k).getFirstChildElement("IndexType").getValue())){
					childTableObj.setM_strForeignKey(indexElements.get(k).getFirstChildElement("Components").getValue());
				}
			}
			for (int j = 0; j < columnElements.size(); j++) {
				parseColumnXML(columnElements.get(j), variableId,childTableObj);
			}
			if (tableElements.get(i)
					.getFirstChildElement("RefrencedTables") != null) {
				parseChildTableXML(tableElements.get(i)
						.getFirstChildElement("RefrencedTables"),
						variableId,childTableObj);
			}

		}

	}

	/**
	 * Function that is responsible for getting attribute XML for a complete
	 * fragment
	 * 
	 * @param iformSession
	 *            the iformSession of the service
	 * @param m_objEntitySet
	 *            the list of dataobjects depending upon the fragment
	 * @return the attribute XML
	 */
	public static String fetchAttributeXMLForFragment(
			IFormSession iformSession,
			Map<String, DataObjectInterface> m_objEntitySet) {
		String tableDataXML = "";
		String attributeXML = "";
		try {
			Iterator it = m_objEntitySet.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				DataObjectInterface dataObject = (DataObjectInterface) pair
						.getValue();
			}
		} catch (Exception ex) {

		}
		return "";
	}

	/**
	 * Function that is responsible for getting attribute XML for a data object
	 * 
	 * @param tableDataXML
	 *            the table data XML
	 * @return the attribute XML
	 */
	public static String fetchAttributeXMLForDataObject(String tableDataXML) {
		String attributeXML = "";

		Document doc = null;
		Builder builder = new Builder();
		try {
			doc = builder
					.build(new StringReader(IFormUtility.loadXML(tableDataXML)));
			Element rootNode = doc.getRootElement();
			Element recordsElement = rootNode.getFirstChildElement("Records");

		} catch (Exception ex)
		
		{
		
		}
		return attributeXML;
	}

	/**
	 * Function that is responsible for getting process data variable XML for a list of table objects
	 * 
	 * @return the process data variable XML
	 */
	public static String getProcessDataVariableXML(
			ArrayList<DataObjectInterface> tableList, IFormSession iformSession) {
		try {

			for (int i = 0; i < tableList.size(); i++) {
				DataObjectInterface tableObj = tableList.get(i);

				String getTableDefinitionOutput = MDMApi.getTableDefinition(
						iformSession, tableObj, "2");

				if (getTableDefinitionOutput != null
						&& getTableDefinitionOutput.trim().length() != 0) {
					parseTableDefinitionOutput(getTableDefinitionOutput,
							tableObj);
				}
			}

			return generateProcessDataDirFromDataObjectInterfaces(tableList);
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Function that is responsible for parsing the table definition output
	 * @param getTableDefinitionOutput the table definition XML
	 * @param entity data object containing all the information about a particular table
	 */
	public static void parseTableDefinitionOutput(
			String getTableDefinitionOutput, DataObjectInterface entity)
			throws ParsingException, ValidityException, IOException {
		Document doc = null;
		Builder builder = new Builder();

		doc = builder.build(new StringReader(IFormUtility
				.loadXML(getTableDefinitionOutput)));
		Element rootNode = doc.getRootElement();
		Element columns = rootNode.getFirstChildElement("Columns");
		Elements columnList = columns.getChildElements("Column");

		for (int i = 0; i < columnList.size(); i++) {
			Element columnElement = columnList.get(i);

			EntityAttribute columnAttribute = (EntityAttribute) ObjectFactory
					.getDataObject("EntityAttribute");

			columnAttribute.setEntityId(columnElement.getFirstChildElement(
					"ColumnID").getValue());
			columnAttribute.setEntityName(columnElement.getFirstChildElement(
					"ColumnName").getValue());
			columnAttribute.setM_strEntityType(columnElement
					.getFirstChildElement("ColumnType").getValue());
			columnAttribute.setM_strLength(columnElement.getFirstChildElement(
					"ColumnLength").getValue());
			columnAttribute.setM_bIdentity(columnElement
					.getFirstChildElement("IsIdentity").getValue()
					.equals("1"));

			entity.getAttributeList().add(columnAttribute);

		}

	}

	/**
	 * Function that is responsible for rendering a Column as a variable
	 * @param columnElement the column definition XML 
	 * @param type the type of the column
	 * @param variableId the variableId information about a particular table
	 * @param isWFExt the param for differentiating th switch for two methods
	 * @return XML the element containing the Variable defintion XML
	 */
	public static synchronized Element renderColumnVariableXML(Element columnElement,
			String type, int variableId,int isWFExt) {

		Element mappingInfoElement = null;
		String vartype = "";
		String varlength = "";
		String varprecision = "";
		String varTypeValue = "";
		if (isWFExt == 1) {
			vartype = "Type";
			varprecision = "Precision";
			varlength = "Length";
			if (!type.equals("table")) {
				mappingInfoElement = new Element(columnElement
						.getFirstChildElement("ColumnName").getValue());
				varTypeValue = "23"
						+ getVariableType(columnElement.getFirstChildElement(
								"ColumnType").getValue());
			} else {
				mappingInfoElement = new Element(columnElement
						.getFirstChildElement("TableName").getValue());
				varTypeValue = "2311";
				String tableId = columnElement.getFirstChildElement("TableID")
						.getValue();
				variableId = Integer.parseInt(tableId);
				variableFieldID = 1;
			}
		} else {
			mappingInfoElement = new Element("MappingInfo");
			vartype = "VariableType";
			varprecision = "VarPrecision";
			varlength = "VariableLength";
			if (!type.equals("table")) {
				varTypeValue = getVariableType(columnElement
						.getFirstChildElement("ColumnType").getValue());
			} else {
				varTypeValue = "11";
			}
		}
		mappingInfoElement.addAttribute(new Attribute("TypeId", ""));
		mappingInfoElement.addAttribute(new Attribute("VariableId",
				String.valueOf(variableId)));
		mappingInfoElement.addAttribute(new Attribute("VarFieldId",
				String.valueOf(variableFieldID)));
		variableFieldID++;
		if (!type.equals("table")) {
			mappingInfoElement.addAttribute(new Attribute("VariableName",
					columnElement.getFirstChildElement("ColumnName").getValue()));
			String precision = "0";
			if (columnElement.getFirstChildElement("ColumnType").getValue()
					.equals("4")) {
				precision = "2";
				mappingInfoElement.addAttribute(new Attribute(varlength, "13"));
			} else {
				mappingInfoElement
						.addAttribute(new Attribute(varlength, columnElement
								.getFirstChildElement("ColumnLength").getValue()));
			}
			mappingInfoElement.addAttribute(new Attribute(varprecision,
					precision));
			mappingInfoElement
					.addAttribute(new Attribute("ColumnName", columnElement
							.getFirstChildElement("ColumnName").getValue()));
			mappingInfoElement.addAttribute(new Attribute(vartype,
					varTypeValue));
			mappingInfoElement.addAttribute(new Attribute("Unbounded", "N"));
		} else {

			mappingInfoElement.addAttribute(new Attribute("VariableName",
					columnElement.getFirstChildElement("TableName").getValue()));
			mappingInfoElement.addAttribute(new Attribute("VariableLength", "0"));
			mappingInfoElement.addAttribute(new Attribute(varprecision, "0"));
			mappingInfoElement.addAttribute(new Attribute(vartype,
					varTypeValue));
			mappingInfoElement.addAttribute(new Attribute("Unbounded", "Y"));

		}

		return mappingInfoElement;
	}

	/**
	 * Function that is responsible for rendering the child table variable XML
	 * @param variableElement the element where the variable xml will be appended
	 * @param tablesElement the element where the child table definition xml from mdm is stored
	 * @param variableId the variableId information about a particular table
	 * @param isWFExtOutput whether the call is from WFGetProcessExt service or not
	 */
	public static synchronized void renderChildTableVariableXML(Element variableElement, Element tablesElement, int variableId, int isWFExtOutput) {
		Elements tableElements = tablesElement.getChildElements("table");
		for (int i = 0; i < tableElements.size(); i++) {
			String tableId = tableElements.get(i).getFirstChildElement("TableID").getValue();
			variableId = Integer.parseInt(tableId);
			Element columnsElement = tableElements.get(i).getFirstChildElement("Columns");
			Elements columnElements = columnsElement.getChildElements("Column");
			Element mapInfoElement = renderColumnVariableXML(tableElements.get(i), "table", variableId, isWFExtOutput);
			for (int j = 0; j < columnElements.size(); j++) {
				if (isWFExtOutput == 1
						|| inValidMappingColumns(tableElements.get(i)).get(columnElements.get(j).getFirstChildElement("ColumnName").getValue()) == null) {
					Element columnElement = renderColumnVariableXML(columnElements.get(j), "", variableId, isWFExtOutput);
					mapInfoElement.appendChild(columnElement);
				}
			}
			if (tableElements.get(i).getFirstChildElement("RefrencedTables") != null) {
				renderChildTableVariableXML(mapInfoElement, tableElements.get(i)
						.getFirstChildElement("RefrencedTables"), variableId, isWFExtOutput);
			}

			variableElement.appendChild(mapInfoElement);
		}
	}

	/**
	 * Function that is responsible for rendering the table variable XML
	 * @param tableElement the table element
	 * @param variableId the variableId information about a particular table
	 * @param isWFExtOutput whether the call is from WFGetProcessExt service or not
	 */
	public static synchronized Element renderTableVariableXML(Element tableElement,
			int variableId,int isWFExtOutput) {
		Element variableElement = null;

		if (isWFExtOutput == 1) {
			variableElement = new Element(tableElement.getFirstChildElement(
					"TableName").getValue());
			variableElement.addAttribute(new Attribute("Type", "2311"));
			variableElement.addAttribute(new Attribute("Length", "0"));
			variableElement.addAttribute(new Attribute("Precsion", "0"));
		} else {
			variableElement = new Element("Variable");
			variableElement.addAttribute(new Attribute("VariableType", "11"));
			variableElement.addAttribute(new Attribute("VariableLength", "0"));
			variableElement.addAttribute(new Attribute("VarPrecision", "0"));
		}

		variableElement.addAttribute(new Attribute("VariableName",
				tableElement.getFirstChildElement("TableName").getValue()));
		variableElement.addAttribute(new Attribute("VariableId", String
				.valueOf(variableId)));
		variableElement.addAttribute(new Attribute("VarFieldId", String
				.valueOf(variableFieldID)));
		variableFieldID++;
		variableElement.addAttribute(new Attribute("SystemDefinedName",
				tableElement.getFirstChildElement("TableName").getValue()));
		variableElement.addAttribute(new Attribute("VariableScope", "I"));
		variableElement.addAttribute(new Attribute("ExtObjectId", ""));
		variableElement.addAttribute(new Attribute("DefaultValue", ""));
		variableElement.addAttribute(new Attribute("Unbounded", "N"));
		variableElement.addAttribute(new Attribute("TableName", tableElement
				.getFirstChildElement("TableName").getValue()));

		Element childTablesElement = tableElement
				.getFirstChildElement("RefrencedTables");
		Element columnsElement = tableElement.getFirstChildElement("Columns");
		Elements columnElements = columnsElement.getChildElements("Column");

		for (int i = 0; i < columnElements.size(); i++) {
			try {
				if (isWFExtOutput == 1
						|| inValidMappingColumns(tableElement).get(
								columnElements.get(i).getFirstChildElement(
										"ColumnName").getValue()) == null) {
					Element mapinfoelment = renderColumnVariableXML(
							columnElements.get(i), "", variableId, isWFExtOutput);
					variableElement.appendChild(mapinfoelment);
				}
			} catch (Exception ex) {

			}
		}
		if (childTablesElement != null) {
			variableFieldID = 1;
			renderChildTableVariableXML(variableElement, childTablesElement,
					variableId, isWFExtOutput);
		}

		return variableElement;
	}

	/**
	 * Function that is responsible for checking for invalid columns
	 * @param tableElement the table element
	 * @return the hashmap containing all the invalid columns
	 */
	public static HashMap inValidMappingColumns(Element tableElement){
		HashMap tmp=new HashMap();
		Element indicesElement=tableElement.getFirstChildElement("Indices");
		Elements indexElements=indicesElement.getChildElements("Index");
		for(int i=0;i<indexElements.size();i++){
			if(!"1".equals(indexElements.get(i).getFirstChildElement("IndexType").getValue())){
				tmp.put(indexElements.get(i).getFirstChildElement("Components").getValue(), indexElements.get(i).getFirstChildElement("IndexType").getValue());
			}
		}
		return tmp;
	}

	/**
	 * Function that is responsible for gettings variable type based on column type
	 * @param columnType the type of the column
	 * @return the variable type in PE
	 */
	public static String getVariableType(String columnType) {
		switch (Integer.parseInt(columnType)) {
		case 1:
			return "10";
		case 2:
			return "3";
		case 3:
			return "4";
		case 4:
			return "6";
		case 5:
			return "8";
		case 9:
			return "15";
		case 10:
			return "18";
		}
		return "0";
	}

	/**
	 * Function that is responsible for gettings column type based on variable type
	 * @param varType the type of the variable
	 * @return the column type in PE
	 */
	public static String getReverseVariableType(String varType) {
		switch (Integer.parseInt(varType)) {
		case 3:
			return "2";
		case 4:
			return "3";
		case 6:
			return "4";
		case 8:
			return "5";
		case 10:
			return "1";
		case 15:
			return "9";
		case 18:
			return "10";
		}
		return "0";
	}

	/**
	 * Function that is responsible for parsing the XML for the table definition
	 * into XML for WFGetProcessVariablesExt service output
	 * @param getTableDefinitionOutput the table definition XML containing all to get all the column information
	 * @param variableId the variableId information about a particular table
	 * @param isWFExtOutput whether the call is from WFGetProcessExt service or not
	 * @return XML the XML element containing the XML for the process data variable
	 */
	public static synchronized Element parseTableDefinitionForVariableXML(
			String getTableDefinitionOutput, int variableId,int isWFExtOutput)
			throws ParsingException, ValidityException, IOException {
		Document doc = null;
		Builder builder = new Builder();

		doc = builder.build(new StringReader(IFormUtility
				.loadXML(getTableDefinitionOutput)));
		Element rootNode = doc.getRootElement();
		String tableid = rootNode.getFirstChildElement("TableID").getValue();
		if (tableid != null && !"".equals(tableid)) {
			variableId = Integer.parseInt(tableid);
		}
		Element variableElement = renderTableVariableXML(rootNode,
				variableId, isWFExtOutput);
		return variableElement;
	}

	/**
	 * Function that is responsible for gettings the processdatavariable XML given the list of data objects
	 * @param tableList the list of all tables
	 * @return the string variable containing the XML for the WFGetProcessVariablesExt service output
	 */
	public static String generateProcessDataDirFromDataObjectInterfaces(
			ArrayList<DataObjectInterface> tableList) {

		Element processVariableOutput = new Element(
				"WFGetProcessVariablesExt_Output");
		Element option = new Element("Option");
		option.appendChild("WFGetProcessVariablesExt");
		processVariableOutput.appendChild(option);

		Element exception = new Element("Exception");
		Element mainCode = new Element("MainCode");
		exception.appendChild(mainCode);
		mainCode.appendChild("0");
		processVariableOutput.appendChild(exception);

		Element attributes = new Element("Attributes");

		for (int i = 0; i < tableList.size(); i++) {
			appendDataObjectInterfaceToProcessDataDir(attributes,
					tableList.get(i));
		}
		processVariableOutput.appendChild(attributes);
		return processVariableOutput.toXML();
	}

	/**
	 * Function that is responsible for appending the dataobjectinterfaces to the process data dir
	 * @param element where the processdatadir has to be appended
	 * @param dataInterfaceObj containing the information about the particular data object
	 */
	public static void appendDataObjectInterfaceToProcessDataDir(Element element, DataObjectInterface dataInterfaceObj) {
		for (int i = 0; i < dataInterfaceObj.getAttributeList().size(); i++)
			appendEntityAttributeToProcessDataDir(element, (EntityAttribute) dataInterfaceObj
					.getAttributeList().get(i));
	}

	/**
	 * Function that is responsible for appending the Attributes to the process data dir
	 * @param element where the processdatadir has to be appended
	 * @param entityAttribute containing the information about the particular attribute
	 */
	public static void appendEntityAttributeToProcessDataDir(
			Element element, EntityAttribute entityAttribute) {

		Element variable = new Element(entityAttribute.getEntityName());
		variable.addAttribute(new Attribute("DefaultValue", "null"));
		variable.addAttribute(new Attribute("EntityName", ""));
		variable.addAttribute(new Attribute("Length", entityAttribute
				.getM_strLength()));
		variable.addAttribute(new Attribute("SystemDefinedName", entityAttribute
				.getEntityName()));
		variable.addAttribute(new Attribute("Type", getProcessDataDirTypeFromEntityAttribute(entityAttribute)));
		variable.addAttribute(new Attribute("Unbounded", "N"));
		variable.addAttribute(new Attribute("VarFieldId", ""));
		variable.addAttribute(new Attribute("VariableId", ""));
		element.appendChild(variable);

	}

	/**
	 * Function that is responsible for returning the process data dir type from Entity Attribute
	 * @param entityAttribute data object containing the information about a particular attribute
	 * @return type of a particulare attribute
	 */
	public static String getProcessDataDirTypeFromEntityAttribute(EntityAttribute entityAttribute) {
		return "23" + getVariableTypeFromMDMColumn(entityAttribute);
	}

	/**
	 * Function for getting the navigation the complete main menu
	 * @param formDef the fornDef object
	 * @param wdModel the wdModel object
	 * @param iformSession the iformSession object
	 * @param menuList the menuList object
	 * @param index the index of the current menu
	 * @return HTML containing HTML for the main menu
	 */
	public static String populateMainMenuData(FormDef formDef, WorkdeskModel wdModel, IFormSession iformSession, List<Menu> menuList,int index) {
		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen",formDef.getObjLocale());
		StringBuilder sb = new StringBuilder();
		try {
			boolean isSubMenu = false;
			boolean isMultipleSteps = false;
			boolean isFirst = false;
			boolean isLast = false;
			boolean isMobile = formDef.getDeviceType();
			String fragmentName = menuList.get(index).getObjFragment().getM_strFragname();
			String fragmentID = menuList.get(index).getObjFragment().getM_strFragId();
			if (menuList.size() > 0) {
				if (!isMobile) {
					sb.append(getNavSubMenuHTML(formDef, menuList.get(index), index));
				}
				int subIndex = 0;
				if (menuList.get(index).getM_objSubMenuList().size() > 0) {
					if (formDef.isChangeList() && !formDef.isListChanged()) {
						subIndex = formDef.getCurrentSubStep();
					}
					fragmentName = menuList.get(index).getM_objSubMenuList().get(subIndex).getObjFragment().getM_strFragname();
					fragmentID = menuList.get(index).getM_objSubMenuList().get(subIndex).getObjFragment().getM_strFragId();
					isSubMenu = true;
				}
				if (menuList.get(index).getM_objSubMenuList().size() > 1) {
					isMultipleSteps = true;
				}
			}
			sb.append("<div class=\"fragmentContainerParent");
			if (isSubMenu && !isMobile
					&& formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_bDisplayNavigation()) {
				sb.append(" col-md-10 col-sm-9 col-xs-9 ");
			} else {
				sb.append(" col-md-12 col-sm-12 col-xs-12 ");
			}
			sb.append("\">");
			sb.append("<div class=\"fragmentContainer");
			if (!isSubMenu && !isMobile) {
				sb.append("\" style=\"border-left:none !important;\"");
			}
			sb.append("\" id=\"fragmentContainer\">");
			if (index == 0) {
				isFirst = true;
			}
			if (formDef.isChangeList() && !formDef.isListChanged()) {
				// get the fragment of the current step, or of the sub step if one is set
				IFormFragInfo fragmentObj = null;

				if (formDef.getCurrentSubStep() != -1
						&& !iformSession.getSubMenuData().isEmpty()
						&& !("0").equalsIgnoreCase(iformSession.getSubMenuData())) {
					if (!iformSession.getSubMenuData().isEmpty()
							&& !("0").equalsIgnoreCase(iformSession.getSubMenuData())) {
						int stepnumber = Integer.parseInt(iformSession.getSubMenuData());
						fragmentObj = menuList.get(index).getM_objSubMenuList().get(stepnumber).getObjFragment();
						if (menuList.size() == index + 1
								&& menuList.get(index).getM_objSubMenuList()
								.size() == stepnumber + 1) {
							isLast = true;
						}
						iformSession.setSubMenuData("");
					}
					else {
						fragmentObj = menuList
								.get(formDef.getCurrentStep()).getM_objSubMenuList()
								.get(formDef.getCurrentSubStep()).getObjFragment();
					}
				} else if (formDef.getCurrentSubStep() == -1) {
					fragmentObj = menuList.get(formDef.getCurrentStep()).getObjFragment();
				} else {
					fragmentObj = menuList.get(index).getObjFragment();
					if (menuList.size() == index + 1
							&& menuList.get(index).getM_objSubMenuList().isEmpty()) {
						isLast = true;
					}
					iformSession.setSubMenuData("");
				}
				if (fragmentObj != null) {
					sb.append(fetchAndPopulateFragmentData(
							formDef, fragmentObj, wdModel,
							iformSession));
				}
			} else {
				if (!fragmentID.equals("")) {

					if (!iformSession.getSubMenuData().isEmpty()
							&& !("0").equalsIgnoreCase(iformSession.getSubMenuData())) {
						int stepnumber = Integer.parseInt(iformSession.getSubMenuData());
						IFormFragInfo objFragment = menuList.get(index).getM_objSubMenuList().get(stepnumber).getObjFragment();
						if (menuList.size() == index + 1
								&& menuList.get(index).getM_objSubMenuList()
								.size() == stepnumber + 1) {
							isLast = true;
						}
						sb.append(fetchAndPopulateFragmentData(
								formDef, objFragment, wdModel,
								iformSession));
						iformSession.setSubMenuData("");
					}
					else {
						sb.append(fetchAndPopulateFragmentData(
								formDef, menuList.get(index).getObjFragment(), wdModel,
								iformSession));
						if (menuList.size() == index + 1
								&& menuList.get(index).getM_objSubMenuList().isEmpty()) {
							isLast = true;
						}
						iformSession.setSubMenuData("");
					}

				}
			}
			sb.append("</div>");
			sb.append("<div class=\"fragmentFooter col-md-12 col-sm-12 col-xs-12\">");

			if (isMobile) {
				sb.append("<div class=\"dropup col-md-2 col-sm-2 col-xs-2\"");
				if ((menuList.size() != 1 || isMultipleSteps) && !iformSession.isM_bSelectionEnabled()) {
					sb.append(" style=\"display:none;\" ");
				}
				sb.append(">");
				sb.append("<div id=\"footerDropdowntoggle\" class=\"dropdown-toggle\" data-toggle=\"dropdown\" aria-haspopup=\"true\" aria-expanded=\"false\" style=\"border-color: white;background-color: white;\"><span style=\"cursor:pointer;\"><?xml version=\"1.0\" encoding=\"UTF-8\"?><svg width=\"24px\" height=\"35px\" viewBox=\"0 0 24 40\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"><title>Group 8</title><g id=\"Final-Deliverables\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Mobile_Buttons\" transform=\"translate(-28.000000, -617.000000)\"><g id=\"Group-8\" transform=\"translate(28.000000, 617.000000)\"><g id=\"Group-6-Copy\" fill=\"#E8E8E8\"><rect id=\"Rectangle-Copy-2\" x=\"0\" y=\"0\" width=\"24\" height=\"40\" rx=\"3\"></rect></g><g id=\"Group-5\" transform=\"translate(10.000000, 8.000000)\" fill=\"#000000\"><circle id=\"Oval\" cx=\"2\" cy=\"2\" r=\"2\"></circle></g><g id=\"Group-5-Copy\" transform=\"translate(10.000000, 18.000000)\" fill=\"#000000\"><circle id=\"Oval\" cx=\"2\" cy=\"2\" r=\"2\"></circle></g><g id=\"Group-5-Copy-2\" transform=\"translate(10.000000, 28.000000)\" fill=\"#000000\"><circle id=\"Oval\" cx=\"2\" cy=\"2\" r=\"2\"></circle></g></g></g></g></svg></span></div><div id=\"footerDropdown\" class=\"footer-menu dropdown-menu\">");
				if (menuList.size() == 1 && !isMultipleSteps) {
					if (iformSession.isM_bSelectionEnabled()) {
						sb.append("<div>");
						sb.append("<button style=\"width: -webkit-fill-available;\" class=\"moveSelStylemobile btn\" id=\"navSelection\" onClick=\"navigationSelection(this);\">");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText().isEmpty()) {
							sb.append(genRSB.getString("MOVE_TO_SELECTION"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText());
						}
						sb.append("</button>");
						sb.append("</div>");
					}
					sb.append("</div>");
					sb.append("</div>");

					sb.append("<div class=\"col-md-5 col-sm-5 col-xs-5\"></div>");
					sb.append("<div class=\"col-md-5 col-sm-5 col-xs-5\">");
					sb.append("<button class=\"saveStyle btn navigationNextBtn navSavBtn\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
					if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText().isEmpty()) {
						sb.append(genRSB.getString("SAVE"));
					} else {
						sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText());
					}
					sb.append("</button>");
					sb.append("</div>");
				} else {
					if (iformSession.isM_bSelectionEnabled()) {
						sb.append("<div>");
						sb.append("<button style=\"width: -webkit-fill-available;\" class=\"moveSelStylemobile btn\" id=\"navSelection\" onClick=\"navigationSelection(this);\">");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText().isEmpty()) {
							sb.append(genRSB.getString("MOVE_TO_SELECTION"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText());
						}
						sb.append("</button>");
						sb.append("</div>");
					}
					// Save and Exit only when no callFrom is set, unless enabled in the INI
					boolean isShowSaveExistOnLoginFree = IFormINIConfiguration.getM_hINIHashMap().get("ShowSaveExistOnLoginFree") != null
							&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowSaveExistOnLoginFree"));
					if(iformSession != null && iformSession.getM_strApplicationName() != null
							&& !iformSession.getM_strApplicationName().isEmpty()
							&& (iformSession.getM_strCallFrom().isEmpty() || isShowSaveExistOnLoginFree)){
						sb.append("<div>");
						sb.append("<button style=\"width: -webkit-fill-available;\" class=\"moveSelStylemobile btn\" id=\"navContinueBtn\" onClick=\"navSaveContinueClick();\" title=\"");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText().isEmpty()) {
							sb.append(genRSB.getString("SAVECONTINUE"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText());
						}
						sb.append("\">");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText().isEmpty()) {
							sb.append(genRSB.getString("SAVECONTINUE"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText());
						}
						sb.append("</button>");
						sb.append("</div>");
					}
					sb.append("</div>");
					sb.append("</div>");

					sb.append("<div class=\"col-md-5 col-sm-5 col-xs-5\">");
					sb.append("<button class=\"backStyle btn navigationBackBtn\" id=\"navigationBackBtn\" onClick=\"navigationBackClick(this);\"");
					if(index != 0) {
						sb.append(" style='pointer-events: all;cursor: pointer;opacity: 6;' ");
					}
					sb.append(" >");
					sb.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"8px\" height=\"12px\" viewBox=\"0 0 8 12\" version=\"1.1\"><!-- Generator: Sketch 64 (93537) - https://sketch.com --><title>Path 13 Copy 2</title><desc>Created with Sketch.</desc><g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Button-Style-Portal\" transform=\"translate(-359.000000, -757.000000)\" stroke=\"#2E2E2E\" stroke-width=\"2\"><polyline id=\"Path-13-Copy-2\" transform=\"translate(363.500000, 763.000000) scale(-1, 1) translate(-363.500000, -763.000000) \" points=\"361 758 366 763 361 768\"/></g></g></svg> <span></span>");
					if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnText().isEmpty()) {
						sb.append(genRSB.getString("BACK"));
					} else {
						sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnText());
					}
					sb.append("</button>");
					sb.append("</div>");
					sb.append("<div class=\"col-md-5 col-sm-5 col-xs-5\"");

					if ((menuList.size() != 1 || isMultipleSteps) && !iformSession.isM_bSelectionEnabled()) {
						sb.append(" style=\"float:right\" ");
					}

					sb.append(">");
					sb.append("<button class=\"nextStyle btn navigationNextBtn\" id=\"navigationNextBtn\" onClick=\"navigationNextClick(this);\">");
					if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnText().isEmpty()) {
						sb.append(genRSB.getString("NEXT"));
					} else {
						sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strNextBtnText());
					}
					sb.append("<span style='padding-left:6px; position:relative; top:1px;'>" + " <svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"8px\" height=\"12px\" viewBox=\"0 0 8 12\" version=\"1.1\"><!-- Generator: Sketch 64 (93537) - https://sketch.com --><title>Path 13 Copy 3</title><desc>Created with Sketch.</desc><g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Button-Style-Portal\" transform=\"translate(-1230.000000, -757.000000)\" stroke=\"#FFFFFF\" stroke-width=\"2\"><g id=\"Group-2\" transform=\"translate(1139.000000, 742.000000)\"><polyline id=\"Path-13-Copy-3\" points=\"92 16 97 21 92 26\"/></g></g></g></svg>" + "</span>");
					sb.append("</button>");
					sb.append("</div>");

					sb.append("<div class=\"col-md-5 col-sm-5 col-xs-5\">");

					if(iformSession != null && iformSession.getM_strApplicationName() != null && (!iformSession.getM_strApplicationName().isEmpty()))
					{
						sb.append("<button class=\"finishStyle btn navigationNextBtn\" style=\"display:none;width:100%\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnText().isEmpty()) {
							sb.append(genRSB.getString("FINISH"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnText());
						}
						sb.append("</button>");
						sb.append("</div>");
					}
					else{
						sb.append("<button class=\"saveStyle btn navigationNextBtn navSavBtn\" style=\"display:none\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText().isEmpty()) {
							sb.append(genRSB.getString("SAVE"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText());
						}
						sb.append("</button>");
						sb.append("</div>");
					}
				}
			} else {
				if (menuList.size() == 1 && !isMultipleSteps) {
					if (iformSession.isM_bSelectionEnabled()) {
						sb.append("<button class=\"moveSelStyle btn navSelection\" id=\"navSelection\" onClick=\"navigationSelection(this);\">");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText().isEmpty()) {
							sb.append(genRSB.getString("MOVE_TO_SELECTION"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strMoveSelBtnText());
						}
						sb.append("</button>");
					}
					sb.append("<button class=\"saveStyle btn navigationNextBtn navSavBtn\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
					if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText().isEmpty()) {
						sb.append(genRSB.getString("SAVE"));
					} else {
						sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText());
					}
					sb.append("</button>");
				} else {
					if (iformSession.isM_bSelectionEnabled()) {
						sb.append("<button class=\"moveSelStyle btn navSelection\" id=\"navSelection\" onClick=\"navigationSelection(this);\">");
						if (formDef.getM_objGlobalFormStyle()
								.getM_objNavigationStyle()
								.getM_strMoveSelBtnText().isEmpty()) {
							sb.append(genRSB.getString("MOVE_TO_SELECTION"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle()
									.getM_objNavigationStyle()
									.getM_strMoveSelBtnText());
						}
						sb.append("</button>");
					}

					// Save and Exit only when no callFrom is set, unless enabled in the INI
					boolean isShowSaveExistOnLoginFree = IFormINIConfiguration.getM_hINIHashMap().get("ShowSaveExistOnLoginFree") != null
							&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowSaveExistOnLoginFree"));
					if(iformSession != null && iformSession.getM_strApplicationName() != null
							&& !iformSession.getM_strApplicationName().isEmpty()
							&& (iformSession.getM_strCallFrom().isEmpty() || isShowSaveExistOnLoginFree)){
						sb.append("<button class=\"saveExitStyle btn navigationContinueBtn\" id=\"navContinueBtn\" onClick=\"navSaveContinueClick();\" title=\"");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText().isEmpty()) {
							sb.append(genRSB.getString("SAVECONTINUE"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText());
						}
						sb.append("\">");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText().isEmpty()) {
							sb.append(genRSB.getString("SAVECONTINUE"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveExitBtnText());
						}
						sb.append("</button>");
					}
					sb.append("<button class=\"backStyle btn navigationBackBtn\" id=\"navigationBackBtn\" onClick=\"navigationBackClick(this);\" ");
					if(index != 0) {
						sb.append(" style='pointer-events: all;cursor: pointer;opacity: 6;' ");
					}
					sb.append(" >");
					if (isMobile) {
						sb.append("<span style='padding-right:2px; position:relative; top:2px;'>" + "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"20px\" height=\"20px\" viewBox=\"0 0 8 12\" version=\"1.1\"><!-- Generator: Sketch 64 (93537) - https://sketch.com --><title>Path 13 Copy 2</title><desc>Created with Sketch.</desc><g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Button-Style-Portal\" transform=\"translate(-359.000000, -757.000000)\" stroke=\"#2E2E2E\" stroke-width=\"2\"><polyline id=\"Path-13-Copy-2\" transform=\"translate(363.500000, 763.000000) scale(-1, 1) translate(-363.500000, -763.000000) \" points=\"361 758 366 763 361 768\"/></g></g></svg>" + "</span>");
					} else {
						sb.append("<span style='padding-right:2px; position:relative; top:1px;'>" + "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"8px\" height=\"12px\" viewBox=\"0 0 8 12\" version=\"1.1\"><!-- Generator: Sketch 64 (93537) - https://sketch.com --><title>Path 13 Copy 2</title><desc>Created with Sketch.</desc><g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Button-Style-Portal\" transform=\"translate(-359.000000, -757.000000)\" stroke=\"#2E2E2E\" stroke-width=\"2\"><polyline id=\"Path-13-Copy-2\" transform=\"translate(363.500000, 763.000000) scale(-1, 1) translate(-363.500000, -763.000000) \" points=\"361 758 366 763 361 768\"/></g></g></svg>" + "</span>");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnText().isEmpty()) {
							sb.append(genRSB.getString("BACK"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strBackBtnText());
						}
					}
					sb.append("</button>");
					sb.append("<button class=\"nextStyle btn navigationNextBtn\" id=\"navigationNextBtn\" onClick=\"navigationNextClick(this);\">");
					if (isMobile) {
						sb.append("<span style='padding-left:2px; position:relative; top:2px;'>"+ "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"18px\" height=\"18px\" viewBox=\"0 0 8 12\" version=\"1.1\"><!-- Generator: Sketch 64 (93537) - https://sketch.com --><title>Path 13 Copy 3</title><desc>Created with Sketch.</desc><g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Button-Style-Portal\" transform=\"translate(-1230.000000, -757.000000)\" stroke=\"#FFFFFF\" stroke-width=\"2\"><g id=\"Group-2\" transform=\"translate(1139.000000, 742.000000)\"><polyline id=\"Path-13-Copy-3\" points=\"92 16 97 21 92 26\"/></g></g></g></svg>" + "</span>");
					} else {
						if (formDef.getM_objGlobalFormStyle()
								.getM_objNavigationStyle()
								.getM_strNextBtnText().isEmpty()) {
							sb.append(genRSB.getString("NEXT"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle()
									.getM_objNavigationStyle()
									.getM_strNextBtnText());
						}
						sb.append("<span style='padding-left:6px; position:relative; top:1px;'>"+ "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"8px\" height=\"12px\" viewBox=\"0 0 8 12\" version=\"1.1\"><!-- Generator: Sketch 64 (93537) - https://sketch.com --><title>Path 13 Copy 3</title><desc>Created with Sketch.</desc><g id=\"Portal\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\"><g id=\"Button-Style-Portal\" transform=\"translate(-1230.000000, -757.000000)\" stroke=\"#FFFFFF\" stroke-width=\"2\"><g id=\"Group-2\" transform=\"translate(1139.000000, 742.000000)\"><polyline id=\"Path-13-Copy-3\" points=\"92 16 97 21 92 26\"/></g></g></g></svg>" + "</span>");
					}
					sb.append("</button>");
					if(iformSession != null && iformSession.getM_strApplicationName() != null && (!iformSession.getM_strApplicationName().isEmpty()))
					{
						sb.append("<button class=\"finishStyle btn navigationNextBtn finishBtn\" style=\"display:none\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnText().isEmpty()) {
							sb.append(genRSB.getString("FINISH"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strFinishBtnText());
						}
						sb.append("</button>");
					}
					else{
						sb.append("<button class=\"saveStyle btn navigationNextBtn navSavBtn\" style=\"display:none\" id=\"finalSubmitBtn\" onClick=\"SubmitData(this);\">");
						if (formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText().isEmpty()) {
							sb.append(genRSB.getString("SAVE"));
						} else {
							sb.append(formDef.getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strSaveBtnText());
						}
						sb.append("</button>");
					}
				}
			}
			sb.append("</div>");
			sb.append("</div>");
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "Exception in populatemainmenudata.." + ex.getMessage(), ex);
		}
		return sb.toString();
	}

	/**
	 * Function that is responsible rendering the variable type based on attributes from MDM 
	 * @param  columnAttribute the EntityAttribute object having all the imnformation about the DB column
	 */
	public static String getVariableTypeFromMDMColumn(
			EntityAttribute columnAttribute) {

		String columnType = columnAttribute.getEntityType();
		switch (Integer.parseInt(columnType)) {
		case 1:
			return "10";
		case 2:
			return "3";
		case 3:
			return "4";
		case 4:
			return "6";
		case 5:
			return "8";
		case 9:
			return "15";
		case 10:
			return "18";
		}
		return "0";
	}

	/**
	 * Function that is responsible rendering the variable Precision based on attributes from MDM
	 * @param  columnAttribute the EntityAttribute object having all the imnformation about the DB column
	 */
	public static String getVariablePrecisionFromMDMColumn(
			EntityAttribute columnAttribute) {

		String columnType = columnAttribute.getEntityType();
		if (columnType.equals("4"))
			return "2";
		return "0";
	}

	/**
	 * Function that executes the NGOConnectCabinet call and returns its output XML
	 *	 
	 * @param strJtsIp			
	 * @param nJtsPort
	 * @param strEngineName
	 * @param userName
	 * @param userPassword
	 * @param userExist
	 * @param locale
	 * @param applicationName
	 * @return Output XML as the string
	 */
	public static String NGOConnectCabinet(String strJtsIp, 
			int nJtsPort, String strEngineName, String userName, String userPassword, String userExist, String locale, String applicationName) throws Exception {
		IFormInputXml wfInputXml = new IFormInputXml();
		
		wfInputXml.appendStartCallName("NGOConnectCabinet", "Input");
		wfInputXml.appendTagAndValue("CabinetName",strEngineName);
		wfInputXml.appendTagAndValue("UserName",userName);
		wfInputXml.appendTagAndValue("UserPassword",userPassword);
		wfInputXml.appendTagAndValue("UserExist",userExist);
		wfInputXml.appendTagAndValue("ListSysFolder","N");
		wfInputXml.appendTagAndValue("Locale",locale);
		wfInputXml.appendTagAndValue("ApplicationName",applicationName);
		wfInputXml.appendEndCallName("NGOConnectCabinet", "Input");
		return IFormCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
	}

	/**
	 * Function that executes the WFGetRoutingInfo call and returns its output XML
	 *	 
	 * @param strJtsIp			
	 * @param nJtsPort
	 * @param strEngineName
	 * @param locale
	 * @return Output XML as the string
	 */
	public static String NGOConnectSuperUser(String strJtsIp,int nJtsPort, String strEngineName, String locale) throws Exception {
		IFormInputXml wfInputXml = new IFormInputXml();
	
		wfInputXml.appendStartCallName("WFGetRoutingInfo", "Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("OmniService","Y");
		wfInputXml.appendTagAndValue("Locale","en");
		wfInputXml.appendEndCallName("WFGetRoutingInfo", "Input");	
		return IFormCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
	}

	/**
	 * Function that executes the WFUpdateRoutingInfo call and returns the DMS session id
	 *	 
	 * @param strJtsIp			
	 * @param nJtsPort
	 * @param strEngineName
	 * @param userName
	 * @param userPassword
	 * @param userExist
	 * @param locale
	 * @param DMSSessionId
	 * @return the new DMS session id, or the given one if none was returned
	 */
	public static String NGOReConnectSuperUser(String strJtsIp,int nJtsPort, String strEngineName, String userName, String userPassword, String userExist, String locale, String DMSSessionId) throws Exception {
		IFormInputXml wfInputXml = new IFormInputXml();
	
		wfInputXml.appendStartCallName("WFUpdateRoutingInfo", "Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("OmniService","Y");
		wfInputXml.appendTagAndValue("Locale",locale);
		wfInputXml.appendTagAndValue("DMSSessionId",DMSSessionId);
		wfInputXml.appendEndCallName("WFUpdateRoutingInfo", "Input");	
		String strOutputXml = IFormCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);

		Document doc = null;
		Builder builder = new Builder();
		doc = builder.build(new StringReader(IFormUtility.loadXML(strOutputXml)));
		Element rootNode = doc.getRootElement();
		Element userDBElement = rootNode.getFirstChildElement("DMSSessionId");
		if(userDBElement != null)
		{
			DMSSessionId = userDBElement.getValue();
		}
		return DMSSessionId;
	}

	/**
	 * Function that adds a new user through NGOAddUser and connects it
	 *
	 * @param request
	 * @param strJtsIp
	 * @param nJtsPort
	 * @param strEngineName
	 * @param userName
	 * @param userPassword
	 * @param userExist
	 * @param locale
	 * @param DMSSessionId
	 * @param callCount
	 * @return the connection data as the string
	 */
	public static String NGOAddUser(HttpServletRequest request, String strJtsIp, int nJtsPort, String strEngineName, String userName, String userPassword, String userExist, String locale, String DMSSessionId, String callCount) throws Exception {
		String sessionId ="";
		IFormInputXml wfInputXml = new IFormInputXml();

		wfInputXml.appendStartCallName("NGOAddUser", "Input");
		wfInputXml.appendTagAndValue("CabinetName",strEngineName);
		wfInputXml.appendTagAndValue("UserDBId",DMSSessionId);
		wfInputXml.appendTagAndValue("AutoGeneratePasswordFlag","N");
		wfInputXml.appendTagStart("User");
		wfInputXml.appendTagAndValue("Name",userName);
		wfInputXml.appendTagAndValue("Password",userPassword);
		wfInputXml.appendTagAndValue("ConfirmPassword",userPassword);
		wfInputXml.appendTagAndValue("PersonalName","");
		wfInputXml.appendTagAndValue("ParentGroupIndex","1");
		wfInputXml.appendTagAndValue("PasswordNeverExpire","N");
		wfInputXml.appendTagAndValue("DomainUser","No");
		wfInputXml.appendTagAndValue("UserType","E");
		wfInputXml.appendTagAndValue("Account","0");
		wfInputXml.appendTagAndValue("ExpiryDateTime","2040-04-02");
		wfInputXml.appendTagAndValue("PasswordExpiryTime","2040-06-01 11:27:03");
		wfInputXml.appendTagEnd("User");
		wfInputXml.appendEndCallName("NGOAddUser", "Input");

		String strOutputXml = IFormCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);

		// strip the DataDefinition block before parsing the output
		strOutputXml = strOutputXml.replaceAll("<DataDefinition>[\\s\\S]*?</DataDefinition>","");

		Document doc = null;
		Builder builder = new Builder();
		doc = builder.build(new StringReader(IFormUtility.loadXML(strOutputXml)));
		Element rootNode = doc.getRootElement();

		Element userElement = rootNode.getFirstChildElement("User");
		Element sessionStatus = rootNode.getFirstChildElement("Status");
		String userid="";
		if(userElement != null)
		{
			Element userDBElement = userElement.getFirstChildElement("UserIndex");
			if(userDBElement != null)
			{
				userid = userDBElement.getValue();
			}
		}

		String statusSession="";
		if(!userid.isEmpty()){
			// add the new user to group index 2
			wfInputXml = new IFormInputXml();
			wfInputXml.appendStartCallName("NGOAddaMemberToGroups", "Input");
			wfInputXml.appendTagAndValue("CabinetName",strEngineName);
			wfInputXml.appendTagAndValue("UserDBId",DMSSessionId);
			wfInputXml.appendTagAndValue("UserIndex",userid);
			wfInputXml.appendTagStart("Groups");
			wfInputXml.appendTagStart("Group");
			wfInputXml.appendTagAndValue("GroupIndex","2");
			wfInputXml.appendTagEnd("Group");
			wfInputXml.appendTagEnd("Groups");
			wfInputXml.appendEndCallName("NGOAddaMemberToGroups", "Input");
			strOutputXml = IFormCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
			
			builder = new Builder();
			doc = builder.build(new StringReader(IFormUtility.loadXML(strOutputXml)));
			rootNode = doc.getRootElement();
			Element status = rootNode.getFirstChildElement("Status");
			String statUpdated= "";
			if(status != null)
			{
				statUpdated = status.getValue();
			}
			if(statUpdated.equals("0")){
				sessionId = createNGOConnection(request, userName, userPassword);
			}
		}
		else if(sessionStatus != null && callCount.equals("0"))
		{
			statusSession = sessionStatus.getValue();
			if(!statusSession.isEmpty() && !statusSession.equals("0")){
				DMSSessionId = NGOReConnectSuperUser(strJtsIp,nJtsPort, strEngineName, userName, userPassword, userExist, locale, DMSSessionId);
				sessionId = NGOAddUser( request,strJtsIp,  nJtsPort,  strEngineName,  userName,  userPassword,  userExist,  locale,  DMSSessionId,  "1");
			}
		}
		
		return sessionId;
	}

	/**
	 * Function that returns the jsonObject converted into string
	 *	 
	 * @param outputXML			
	 * @return jsonObject as the string
	 */
	public static String parseNGOConnectCabinet(String outputXML) {
		String ngoConnectData = "";
		try {
			Document doc = null;
			Builder builder = new Builder();
			doc = builder.build(new StringReader(IFormUtility.loadXML(outputXML)));
			Element rootNode = doc.getRootElement();
			Element userDBElement = rootNode.getFirstChildElement("UserDBId");
			if (userDBElement != null) {
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("SessionId", userDBElement.getValue());
				// the forced login reads the user's index from here
				Element loginUserIndex = rootNode.getFirstChildElement("LoginUserIndex");
				jsonobject.put("LoginUserIndex", loginUserIndex == null ? "" : loginUserIndex.getValue());
				Element cabinetData = rootNode.getFirstChildElement("Cabinet");
				if (cabinetData != null) {
					Element personalName = cabinetData
							.getFirstChildElement("PersonalName");
					Element lastLoginTime = cabinetData
							.getFirstChildElement("LastLoginTime");
					if (personalName != null) {
						jsonobject.put("PersonalName", personalName.getValue());
					} else {
						jsonobject.put("PersonalName", "");
					}
					jsonobject.put("LastLoginTime", lastLoginTime.getValue());
				}
				ngoConnectData = jsonobject.toString();
			}
		} catch (Exception ex) {
		}
		return ngoConnectData;
	}

	/**
	 * Function that returns the string containing sessionId for the NGOConnectCabinet XML
	 *
	 * @param request
	 * @param outputXML
	 * @param appServerAddress
	 * @param appServerPort
	 * @param cabinetName
	 * @param userName
	 * @param password
	 * @param userExist
	 * @param locale
	 * @return sessionId as the string
	 */
	public static String parseNGOConnectCabinetNewUser(HttpServletRequest request, String outputXML, String appServerAddress, int appServerPort, String cabinetName, String userName, String password, String userExist, String locale) {
		String sessionId = "";
		try {
			Document doc = null;
			Builder builder = new Builder();
			doc = builder.build(new StringReader(IFormUtility.loadXML(outputXML)));
			Element rootNode = doc.getRootElement();
			Element userDBElement = rootNode.getFirstChildElement("UserDBId");
			Element status = rootNode.getFirstChildElement("Status");
			if (userDBElement != null) {
				sessionId = userDBElement.getValue();
			}
			else if(status != null && status.getValue().equals("-50003")){
				String DMSSessionId = "";
				DMSSessionId = AppTasks.getM_strDMSSessionId();
				if(DMSSessionId.isEmpty()){
					String outxml = "";
					outxml = NGOConnectSuperUser(appServerAddress, appServerPort, cabinetName, locale);
					builder = new Builder();
					doc = builder.build(new StringReader(IFormUtility.loadXML(outxml)));
					rootNode = doc.getRootElement();
					userDBElement = rootNode.getFirstChildElement("DMSSessionId");
					if(userDBElement != null){
						DMSSessionId = userDBElement.getValue();
					}
					AppTasks.setM_strDMSSessionId(DMSSessionId);
				}
				sessionId=NGOAddUser( request,appServerAddress,  appServerPort,  cabinetName,  userName,  password,  userExist,  locale,  DMSSessionId,  "0");
			}
		} catch (Exception ex) {
		}
		return sessionId;
	}

	/**
	 * Function for creating a new connection using NGOConnectCabinet call and returning the output as string
	 *
	 * @param request
	 * @param userName
	 * @param password
	 * @return ngoConnectData
	 */
	public static String createNGOConnection(HttpServletRequest request, String userName, String password) {
		String ngoConnectData = "";
		String appServerAddress = AppTasks.getValueFromINI("AppServerAddress",request);
		int appServerPort = Integer.parseInt(AppTasks.getValueFromINI("AppServerPort",request));
		String callFrom = AppTasks.getValueFromINI("CallFrom", request);
		String cabinetName = AppTasks.getValueFromINI("CabinetName",request);
		String applicationName = AppTasks.getValueFromINI("ApplicationName",request);
		String userExist="Y"; 
		String userNotExist="N";
		String locale = AppTasks.getValueFromINI("locale",request); 
		try {
			String outputXML = NGOConnectCabinet(appServerAddress, appServerPort, cabinetName, userName, password, userExist, locale, applicationName);
			ngoConnectData = parseNGOConnectCabinet(outputXML);  
			if("".equals(ngoConnectData)) {  
				outputXML = NGOConnectCabinet(appServerAddress, appServerPort, cabinetName, userName, password, userNotExist, locale, applicationName);
				ngoConnectData = parseNGOConnectCabinet(outputXML); 
			}
			if (callFrom != null && !("null").equalsIgnoreCase(callFrom) && "Link".equalsIgnoreCase(callFrom)) {
				if("".equals(ngoConnectData) && (userName != null && !userName.isEmpty())){
					ngoConnectData = parseNGOConnectCabinetNewUser(request, outputXML, appServerAddress, appServerPort, cabinetName, userName, password, userExist, locale);
				}
			}		
		} catch (Exception ex) {

		}
		
		return ngoConnectData;
	}

	/**
	 * Function for parsing the formbuffer XML and returning the formbuffer information
	 *
	 * @param outputXML
	 * @return formBufferXML
	 */
	public static String parseFormBuffer(String outputXML) {
		String formBufferXML = "";
		try {
			Document doc = null;
			Builder build = new Builder();
			doc = build.build(new StringReader(IFormUtility.loadXML(outputXML)));
			Element rootNode = doc
					.getRootElement()
					.getFirstChildElement("FormInterface")
					.getFirstChildElement("Definition")
					.getFirstChildElement("Form")
					.getFirstChildElement("FormBuffer")
					.getFirstChildElement("FormDef");
			formBufferXML = rootNode.toXML();
		} catch (Exception ex) {
		}
		return formBufferXML;
	}

	/**
	 * Function for fetching the form buffer from PMGetForm, or the fragment buffer
	 *
	 * @param request
	 * @param fragName
	 * @param formIndex
	 * @param objIFormSession
	 * @return formBuffer
	 */
	public static String fetchAndDumpPortalFormBuffer(HttpServletRequest request,String fragName, String formIndex, IFormSession objIFormSession) {
		String formBuffer = "";
		try {
			String jtsIP = objIFormSession.getM_objIFormCabinetInfo().getM_strServerIP();
			int jtsPort = Integer.valueOf(objIFormSession.getM_objIFormCabinetInfo().getM_strServerPort());
			String cabName = objIFormSession.getM_strCabinetName();
			String procDefId = objIFormSession.getM_strProcessDefId();
			String sessionId = objIFormSession.getM_strSessionId();

			String outputXML = "";
			if (("Y").equals(request.getSession().getAttribute("IsPreview"))) {
				String userIndex = objIFormSession.getM_strUserIndex();
				String userName = objIFormSession.getM_strUserName();
				String existingid = objIFormSession.getM_strExistingFid();
				String appName = objIFormSession.getM_strApplicationName();
				String registeredMode = request.getParameter("RegisteredMode");
				outputXML = getFormBuffer(cabName, userIndex, procDefId, formIndex, existingid, "FF",
						sessionId, userName, appName, jtsIP, jtsPort, registeredMode);
				IFormXMLParser xmlParser = new IFormXMLParser();
	
				xmlParser.SetInputXML(outputXML);
	
				if (Integer.parseInt(xmlParser.GetValueOf("MainCode")) == 0) {
					formBuffer = "<FormBuffer>"
							+ xmlParser.GetValueOf("FormBuffer") + "</"
							+ "FormBuffer" + ">";
				}
	
			} else {
				outputXML = IFormUtility.WFGetFragmentInfo(jtsIP, jtsPort,
						cabName, sessionId, procDefId, fragName);
				IFormXMLParser xmlParser = new IFormXMLParser();
	
				xmlParser.SetInputXML(outputXML);
	
				if (Integer.parseInt(xmlParser.GetValueOf("MainCode")) == 0) {
					formBuffer = "<FragmentBuffer>"
							+ xmlParser.GetValueOf("FragmentBuffer") + "</"
							+ "FragmentBuffer" + ">";
				}
			}
		} catch (Exception ex) {
		}
		return formBuffer;
	}

	/**
	 * Function for dumping the formbuffer to a file
	 *
	 * @param formBuffer
	 * @param formName
	 * @return formBufferPath
	 */
	public static String dumpPortalFormBuffer(String formBuffer, String formName) {
		String formBufferPath = "";
		FileOutputStream fosProcess = null;
		try {
			OFConfigurationLocator config = OFConfigurationLocator
					.getReference();
			String strApplicationPath = config.getPath("IFORM_Config_Location");
			if (strApplicationPath == null
					|| strApplicationPath.equalsIgnoreCase("null"))
				strApplicationPath = "";
			else {
				strApplicationPath = strApplicationPath.trim();
				if (!strApplicationPath.endsWith(File.separator)
						&& strApplicationPath.length() != 0)
					strApplicationPath += File.separator;
			}
			File formDir = new File(strApplicationPath + "iformstemp");
			if (!formDir.isDirectory())
				formDir.mkdir();
			File f = new File(formDir + File.separator + formName + ".xml");
			if (f.exists())
				f.delete();
			f.createNewFile();
			fosProcess = new FileOutputStream(f);
			fosProcess.write(formBuffer.getBytes("UTF-8"));
			fosProcess.flush();
			fosProcess.close();
			formBufferPath = f.getAbsolutePath();
			formBufferPath = formBufferPath.replace("\\", "//");
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormDesigner",
					"Exception in CommonUtility:dumpPortalFormBuffer() ..."
							+ ex.getMessage(), ex);
		} finally {
			try {
				if (fosProcess != null) {
					fosProcess.close();
				}
			} catch (IOException ex) {
				NGUtil.writeErrorLog(null, "IFormDesigner",
						"Exception in CommonUtility:dumpPortalFormBuffer() ..."
								+ ex.getMessage(), ex);
			}
		}
		return formBufferPath;
	}

	/**
	 * Function for dumping the formbuffer to a file
	 *
	 * @param formBuffer
	 * @param request
	 * @return formBufferPath
	 */
	public static String dumpPortalFormBuffer(String formBuffer, HttpServletRequest request) {
		String formBufferPath = "";
		FileOutputStream fosProcess = null;
		try {
			OFConfigurationLocator config = OFConfigurationLocator
					.getReference();
			String strApplicationPath = config.getPath("IFORM_Config_Location");
			if (strApplicationPath == null
					|| strApplicationPath.equalsIgnoreCase("null"))
				strApplicationPath = "";
			else {
				strApplicationPath = strApplicationPath.trim();
				if (!strApplicationPath.endsWith(File.separator)
						&& strApplicationPath.length() != 0)
					strApplicationPath += File.separator;
			}
			File formDir = new File(strApplicationPath + "iformstemp");
			if (!formDir.isDirectory())
				formDir.mkdir();
			File f = new File(formDir + File.separator
					+ "xyz_portalformbuffer.xml");
			if (f.exists())
				f.delete();
			f.createNewFile();
			fosProcess = new FileOutputStream(f);
			fosProcess.write(formBuffer.getBytes("UTF-8"));
			fosProcess.flush();
			fosProcess.close();
			formBufferPath = f.getAbsolutePath();
			formBufferPath = formBufferPath.replace("\\", "//");
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormDesigner",
					"Exception in CommonUtility:dumpPortalFormBuffer() ..."
							+ ex.getMessage(), ex);
		} finally {
			try {
				if (fosProcess != null) {
					fosProcess.close();
				}
			} catch (IOException ex) {
				NGUtil.writeErrorLog(null, "IFormDesigner",
						"Exception in CommonUtility:dumpPortalFormBuffer() ..."
								+ ex.getMessage(), ex);
			}
		}
		return formBufferPath;

	}

	/**
	 * Function for executing the call PMGetForm and returning its output XML
	 *
	 * @param cabinetName
	 * @param userIndex
	 * @param processDefID
	 * @param formID
	 * @param existingFormID
	 * @param formType
	 * @param sessionId
	 * @param userName
	 * @param applicationName
	 * @param appServerAddress
	 * @param appServerPort
	 * @param registeredMode
	 * @return output XML of PMGetForm
	 */
	public static String getFormBuffer(String cabinetName, String userIndex,
			String processDefID, String formID, String existingFormID,
			String formType, String sessionId, String userName,
			String applicationName, String appServerAddress, int appServerPort, String registeredMode) {

		IFormInputXml inxml = new IFormInputXml();

		inxml.appendStartCallName("PMGetForm", "Input");
		inxml.appendTagAndValue("EngineName", cabinetName);
		inxml.appendTagAndValue("UserId", userIndex);
		inxml.appendTagAndValue("UserDBId", sessionId);
		inxml.appendTagAndValue("UserName", userName);
		inxml.appendTagAndValue("ProcessDefId", processDefID);
		inxml.appendTagAndValue("FormId", formID);
		inxml.appendTagAndValue("ExistingFormId", existingFormID);
		inxml.appendTagAndValue("FormType", formType);
		inxml.appendTagAndValue("DeviceType", "A");
		inxml.appendTagAndValue("AlwaysGetData", "Y");
		inxml.appendTagAndValue("LastModifiedOn", "");
		inxml.appendTagAndValue("RegisteredMode", registeredMode);
		inxml.appendTagAndValue("ApplicationName", applicationName);
		inxml.appendEndCallName("PMGetForm", "Input");
		String outXmlGetForm = "";
		try {
			outXmlGetForm = IFormCallBroker.execute(inxml.toString(),
					appServerAddress, appServerPort);
		} catch (Exception ex) {

		}
		return outXmlGetForm;
	}

	/**
	 * Function for returning the form list buffer from PMGetFormList
	 *
	 * @param iformsession
	 * @param applicationName
	 * @param appServerAddress
	 * @param appServerPort
	 * @return output XML of PMGetFormList
	 */
	public static String getFragmentListBuffer(IFormSession iformsession,
			String applicationName, String appServerAddress, int appServerPort) {
		IFormInputXml inxml = new IFormInputXml();

		inxml.appendStartCallName("PMGetFormList", "Input");
		inxml.appendTagAndValue("EngineName", iformsession.getM_strCabinetName());
		inxml.appendTagAndValue("UserId", iformsession.getM_strUserIndex());
		inxml.appendTagAndValue("UserDBId", iformsession.getM_strSessionId());
		inxml.appendTagAndValue("UserName", iformsession.getM_strUserName());
		inxml.appendTagAndValue("SubForm", "Y");
		try {
			inxml.appendTagAndValue(
					"ApplicationName",
					URLDecoder.decode(URLDecoder.decode(applicationName,"UTF-8"),"UTF-8"));
		} catch (Exception e) {
		}
		inxml.appendEndCallName("PMGetFormList", "Input");
		String outXmlGetForm = "";
		try {
			outXmlGetForm = IFormCallBroker.execute(inxml.toString(),
					appServerAddress, appServerPort);
		} catch (Exception ex) {
		}
		return outXmlGetForm;
	}

	public static void executeButtonEvent(HttpServletRequest request, HttpServletResponse response) {
		ResourceBundle lbls = ResourceBundle.getBundle("ifgen",request.getLocale());
		JSONParser jSONParser = new JSONParser();
		JSONObject jsonObj = new JSONObject();
		try {
			JSONObject parametersJSON = (JSONObject) jSONParser.parse(request
					.getParameter("parameters"));
			String userNameControlStr = "";
			if (parametersJSON.get("UserName") != null) {
				userNameControlStr = StringEscapeUtils
						.escapeHtml4(parametersJSON.get("UserName").toString());
			}
			String authCodeControlStr = "";
			if (parametersJSON.get("Password") != null) {
				authCodeControlStr = StringEscapeUtils
						.escapeHtml4(parametersJSON.get("Password").toString());
			}

			String isCaptchaEnabled = "";
			if (parametersJSON.get("IsCaptchaEnabled") != null) {
				isCaptchaEnabled = StringEscapeUtils
						.escapeHtml4(parametersJSON.get("IsCaptchaEnabled")
								.toString());
			}
			String captchaControl = "";
			if (parametersJSON.get("CaptchaControl") != null) {
				captchaControl = StringEscapeUtils.escapeHtml4(parametersJSON.get("CaptchaControl").toString());
			}

			jsonObj.put("un", userNameControlStr);
			jsonObj.put("pw", authCodeControlStr);
			String nextFormName = StringEscapeUtils.escapeHtml4(parametersJSON.get("FormName").toString());

			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));

			String userName = StringEscapeUtils.escapeHtml4(parametersJSON.get("userNameVal").toString());
			String authCode = StringEscapeUtils.escapeHtml4(parametersJSON.get("passWordVal").toString());
			if ((objIFormSession.getM_strSessionId() != null && !("".equals(objIFormSession.getM_strSessionId())))) {
				request.getSession().setAttribute("NextRoute",StringEscapeUtils.escapeHtml4(parametersJSON.get("targetform").toString()));
			} else {
				if (isCaptchaEnabled.equals("true") || "Y".equalsIgnoreCase(AppTasks.getValueFromINI("CaptchaAuthentication", "N", request))) {
					//Start : CAPTCHA LOGIC
					String strCaptchaCode = (String) request.getSession().getAttribute("CAPTCHA_CODE");
					request.getSession().removeAttribute("CAPTCHA_CODE");

					FormDef m_objFormDef = objIFormSession.getM_objFormViewer().getM_objFormDef();

					//Here We get the EControl object of the captcha control using the control id.
					EControl econtrol = (EControl) m_objFormDef.getFormField(captchaControl);
					String m_strCaptchaText = "";
					if (econtrol != null) {
						m_strCaptchaText = econtrol.getM_strControlValue();
						if (strCaptchaCode == null
								|| !strCaptchaCode.equals(m_strCaptchaText)) {
							jsonObj.put("status", "2");
							jsonObj.put("UserName", userName);
							jsonObj.put("message", lbls.getString("INVALID_CAPTCHA"));
							jsonObj.put("captchacontrol", econtrol.getControlId());
							response.getWriter().print(jsonObj);
							return;
						}
					}
				}
				String ngoConnectData = createNGOConnection(request, userName, authCode);
				if (!"".equals(ngoConnectData)) {
					JSONObject ngoConnectJsonData = (JSONObject) jSONParser.parse(ngoConnectData);
					String sessionId = ngoConnectJsonData.get("SessionId").toString();
					String personalName = ngoConnectJsonData.get("PersonalName").toString();
					String lastLoginTime = ngoConnectJsonData.get("LastLoginTime").toString();

					// Setting "sessionid" in request session so that it can be used for carry forward between forms
					request.getSession().setAttribute("sessionId", sessionId);
					
					request.getSession().setAttribute("personalName", personalName);
					request.getSession().setAttribute("lastLoginTime",lastLoginTime);
					String formPath = AppTasks.getFormPath(request,nextFormName, false);
					request.getSession().setAttribute("FormPath", formPath);

					String defaultForm = String.valueOf(AppTasks.getINIMap(request).get("DefaultForm"));
					objIFormSession.setDefaultForm(defaultForm);
					objIFormSession.setM_strUserName(userName);
					objIFormSession.setPersonalName(personalName);
					objIFormSession.setLastLoginTime(lastLoginTime);
					objIFormSession.setM_strSessionId(sessionId);
					jsonObj.put("status", "1");
					jsonObj.put("message", lbls.getString("AUTH_SUCCESSFUL"));
				}

				else {
					jsonObj.put("status", "0");
					jsonObj.put("UserName", userName);
					jsonObj.put("message", lbls.getString("AUTH_UNSUCCESSFUL"));
				}
				response.getWriter().print(jsonObj);
			}

		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "Exception in executeButtonEvent.." + ex.getMessage(), ex);
		}
		
	}

	public static void executeLogin(HttpServletRequest request, HttpServletResponse response) {
		ResourceBundle lbls = ResourceBundle.getBundle("ifgen",request.getLocale());
		JSONParser jSONParser = new JSONParser();
		JSONObject jsonObj = new JSONObject();
		try {

			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
			String ngoConnectData = "";
			String userName = "";
			String authCode = "";
			String callFrom = IFormUtility.escapeHtml4Str(request.getParameter("callFrom"));
			if("Link".equals(callFrom)) {
				userName = IFormUtility.escapeHtml4Str(request.getParameter("username"));
				// fixed password for users logging in through a link
				authCode = Encryption.decrypt("e-C;B-C;B-C;C:f6-C;ht-D;y-C;0-C;Vz-D;6J-C;sV");
			} else if("NewUser".equals(callFrom)) {
				userName = String.valueOf(AppTasks.getINIMap(request).get("UserName")).trim();
				authCode = String.valueOf(AppTasks.getINIMap(request).get("AuthKey")).trim();
				authCode = Encryption.decrypt(authCode);
			}
			String nextFormName = "";
			ngoConnectData = createNGOConnection(request, userName, authCode);
			if (!"".equals(ngoConnectData)) {
				JSONObject ngoConnectJsonData = (JSONObject) jSONParser.parse(ngoConnectData);
				String sessionId = ngoConnectJsonData.get("SessionId").toString();
				String personalName = ngoConnectJsonData.get("PersonalName").toString();
				String lastLoginTime = ngoConnectJsonData.get("LastLoginTime").toString();
				// Setting "sessionid" in request session so that it can be used for carry forward between forms
				request.getSession().setAttribute("sessionId", sessionId);
				request.getSession().setAttribute("personalName", personalName);
				request.getSession().setAttribute("lastLoginTime",lastLoginTime);

				nextFormName = String.valueOf(AppTasks.getINIMap(request).get("DefaultForm"));
				String formPath = AppTasks.getFormPath(request,nextFormName, false);
				request.getSession().setAttribute("FormPath", formPath);

				objIFormSession.setM_strUserName(userName);
				objIFormSession.setPersonalName(personalName);
				objIFormSession.setLastLoginTime(lastLoginTime);
				objIFormSession.setM_strSessionId(sessionId);
				objIFormSession.setM_strCallFrom(callFrom);
				objIFormSession.setIsFirstDBConnect(true);
				jsonObj.put("status", "1");
				jsonObj.put("message", lbls.getString("AUTH_SUCCESSFUL"));
			} else {
				jsonObj.put("status", "0");
				jsonObj.put("UserName", userName);
				jsonObj.put("message", lbls.getString("AUTH_UNSUCCESSFUL"));
				response.setStatus(HttpServletResponse.SC_OK);
				response.sendRedirect("error.html");
			}
			
		} catch (Exception ex) {
		}
	}
	
	/*
	 * This function validates the user logged in outside context. If user is valid and session is legit then it redirects to the 
	 * form specified
	 */
	public static void extendLogin(HttpServletRequest request, HttpServletResponse response, String TranscationId) {
		try {
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));

			String sessionId = IFormUtility.escapeHtml4Str(request.getParameter("UserDBId"));
			String userIndex = IFormUtility.escapeHtml4Str(request.getParameter("ExtendUserIndex"));
			String nextFormName = "";
			Document doc = null;
			String getUserPropertyOutXml = getUserProperty(objIFormSession, sessionId, userIndex);
			Builder builder = new Builder();
			doc = builder.build(new StringReader(IFormUtility.loadXML(getUserPropertyOutXml)));
			Element root = doc.getRootElement();
			String validateSessionOutputXml = "";
			String userName = "";
			boolean status = false;
			if("0".equalsIgnoreCase(root.getFirstChildElement("Status").getValue())){
				Element user = root.getFirstChildElement("User");
				userName = user.getFirstChildElement("Name").getValue();
				validateSessionOutputXml = validateSession(objIFormSession, sessionId, userIndex, userName);
				doc = builder.build(new StringReader(IFormUtility.loadXML(validateSessionOutputXml)));
				root =  doc.getRootElement();
				if("0".equalsIgnoreCase(root.getFirstChildElement("Status").getValue())){
					//continue session is valid 
					String callFrom = IFormUtility.escapeHtml4Str(request.getParameter("callFrom"));
					request.getSession().setAttribute("sessionId", sessionId);

					nextFormName = String.valueOf(AppTasks.getINIMap(request).get("DefaultForm"));
					String formPath = AppTasks.getFormPath(request,nextFormName, false);
					request.getSession().setAttribute("FormPath", formPath);

					objIFormSession.setM_strUserName(userName);
					objIFormSession.setM_strUserIndex(userIndex);
					objIFormSession.setM_strSessionId(sessionId);
					objIFormSession.setM_strCallFrom(callFrom);
					objIFormSession.setExtendLogin("Y");
					if("Y".equalsIgnoreCase(IFormUtility.escapeHtml4Str(request.getParameter("PTId")))){
						objIFormSession.setSendTranscationId("Y");
						objIFormSession.setM_strApplicationNo(Encryption.decrypt(TranscationId));
					}
					status = true;
				}
			}
			if(!status){
				response.setStatus(HttpServletResponse.SC_OK);
				response.sendRedirect("error.html");
			}
		} catch (ParsingException ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "Exception in extendLogin.." + ex.getMessage(), ex);
		} catch (IOException ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "Exception in extendLogin.." + ex.getMessage(), ex);
		}
	}

	/*
	 * Built the XML & gets the the property of user in the user's application
	 */
	public static String getUserProperty(IFormSession iformSession, String sessionId, String userIndex) {
		String outPutXML = "";
		try{
			IFormInputXml wfInputXml = new IFormInputXml();
			wfInputXml.appendStartCallName("NGOGetUserProperty", "Input");
			wfInputXml.appendTagAndValue("CabinetName",iformSession.getM_strCabinetName());
			wfInputXml.appendTagAndValue("UserDBId",sessionId);
			wfInputXml.appendTagAndValue("UserIndex",userIndex);
			wfInputXml.appendTagAndValue("UserImageFlag", "Y");
			wfInputXml.appendEndCallName("NGOGetUserProperty", "Input");
			outPutXML = IFormCallBroker.execute(wfInputXml.toString(), iformSession.getM_objIFormCabinetInfo().getM_strServerIP(),Integer.parseInt(iformSession.getM_objIFormCabinetInfo().getM_strServerPort()));
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "Exception in getUserProperty.." + ex.getMessage(), ex);
		}
		return outPutXML;
	}

	/*
	 * Built the XML & asks the cabinet's app server (NGOManageToken) for the token of a session,
	 * ActionFlag "G", as PortalLoginController.generateOrRetrieveSessionToken does; throws when refused
	 */
	public static String getSessionIdFromToken(String tokenValue, String cabinetName, String actionFlag) throws Exception {
		IFormInputXml wfInputXml = new IFormInputXml();
		wfInputXml.appendStartCallName("NGOManageToken", "Input");
		wfInputXml.appendTagAndValue("CabinetName", cabinetName);
		wfInputXml.appendTagAndValue("TokenValue", tokenValue);
		wfInputXml.appendTagAndValue("ActionFlag", actionFlag);
		wfInputXml.appendEndCallName("NGOManageToken", "Input");
		IFormCabinetInfo cabinetInfo = IFormCabinetList.GetCabinetDetails(cabinetName);
		String outPutXML = IFormCallBroker.execute(wfInputXml.toString(), cabinetInfo.getM_strServerIP(), Integer.parseInt(cabinetInfo.getM_strServerPort()));
		Element rootNode = new Builder().build(new StringReader(IFormUtility.loadXML(outPutXML))).getRootElement();
		if (!"0".equals(rootNode.getFirstChildElement("Status").getValue())) {
			throw new Exception(rootNode.getFirstChildElement("Error").getValue());
		}
		return rootNode.getFirstChildElement("TokenValue").getValue();
	}

	/*
	 * Built the XML & validates the session of user in the user's application
	 */
	public static String validateSession(IFormSession iformSession, String sessionId, String userIndex, String userName) {
		String outPutXML = "";
		try {
			IFormInputXml wfInputXml = new IFormInputXml();
			wfInputXml.appendStartCallName("OA_ValidateSession", "Input");
			wfInputXml.appendTagAndValue("CabinetName",iformSession.getM_strCabinetName());
			wfInputXml.appendTagAndValue("UserDBId",sessionId);
			wfInputXml.appendTagAndValue("UserIndex",userIndex);
			wfInputXml.appendTagAndValue("UserName",userName);
			wfInputXml.appendEndCallName("OA_ValidateSession", "Input");
			outPutXML = IFormCallBroker.execute(wfInputXml.toString(), iformSession.getM_objIFormCabinetInfo().getM_strServerIP(),Integer.parseInt(iformSession.getM_objIFormCabinetInfo().getM_strServerPort()));
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "Exception in validateSession.." + ex.getMessage(), ex);
		}
		return outPutXML;
	}

	public static String appendUpdateTableDataForTableObject(IFormSession iformSession, DataObjectInterface dataObject, int operationType) {
		IFormInputXml wfInputXml = new IFormInputXml();
		wfInputXml.appendStartCallName("CF_UpdateTableData", "Input");
		wfInputXml.appendTagAndValue("CabinetName",iformSession.getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID",iformSession.getM_strSessionId());
		wfInputXml.appendTagAndValue("TableID",dataObject.getEntityId());
		wfInputXml.appendTagAndValue("TableName",dataObject.getEntityName());
		wfInputXml.appendTagAndValue("Comments","");
		wfInputXml.appendTagAndValue("ApprovalStatus","7");
		wfInputXml.appendTagStart("Record");
		wfInputXml.appendTagAndValue("Status",String.valueOf(operationType));
		String rowId = "";
		String oldStatus = "";
		String tempRowId="";
		switch(operationType) {
		case 4:
			oldStatus = "-1";
			rowId = "-1";
			tempRowId="";
			break;
		}
		wfInputXml.appendTagAndValue("OldStatus",oldStatus);
		wfInputXml.appendTagAndValue("RowID",rowId);
		wfInputXml.appendTagAndValue("TempRowId",tempRowId);
		for (DataObjectInterface objEntity: dataObject.getAttributeList()) {
			if (objEntity.getAttributeList().size() == 0) {
				CommonUtility.appendUpdateTableDataForColumnObject(wfInputXml,iformSession,objEntity,operationType);
			} else {
				FormEntity objTable = (FormEntity) objEntity;
				wfInputXml.appendTagStart("RefrencedTable");
				String updateTableXML = CommonUtility.appendUpdateTableDataForTableObject(iformSession,objTable,operationType);
				wfInputXml.appendXML(updateTableXML);
				wfInputXml.appendTagEnd("RefrencedTable");
			}
		}
		wfInputXml.appendTagEnd("Record");
		wfInputXml.appendEndCallName("CF_UpdateTableData", "Input");
		return wfInputXml.toString();
	}

 	public static void appendUpdateTableDataForColumnObject(IFormInputXml wfInputXml,IFormSession iformSession,DataObjectInterface dataObject,int operationType) {
		EntityAttribute objColumn = (EntityAttribute) dataObject;
		wfInputXml.appendTagStart("Column");
		wfInputXml.appendTagAndValue("Name",objColumn.getEntityName());
		wfInputXml.appendTagAndValue("Type",objColumn.getEntityType());
		wfInputXml.appendTagAndValue("Value",objColumn.getM_strValue());
		wfInputXml.appendTagAndValue("OriginalValue","");
		wfInputXml.appendTagEnd("Column");
	}

 	public static DataObjectInterface getDataObject(FormDef formDef, String attributeName) {
 		for(int i=0; i<formDef.getM_objMDMData().getSelectedTables().size(); i++) {
 			if(attributeName.equals(formDef.getM_objMDMData().getSelectedTables().get(i).getEntityName())) {
 				return formDef.getM_objMDMData().getSelectedTables().get(i);
 			}
 		}
 		DataObjectInterface dataObject = null;
 		for(int i=0; i<formDef.getM_objMDMData().getSelectedTables().size(); i++) {
 			dataObject = getChildDataObject(attributeName, formDef.getM_objMDMData().getSelectedTables().get(i));
 			if(dataObject != null) {
 				return dataObject;
 			}
 		}
 		return dataObject;
 	}

 	public static DataObjectInterface getChildDataObject(String attributeName, DataObjectInterface dataObj) {
 		DataObjectInterface tableObj = null;
 		for(int i=0; i<dataObj.getAttributeList().size(); i++) {
 			if(attributeName.equals(dataObj.getEntityName())) {
 				return dataObj;
 			}
 			if(!(dataObj.getAttributeList().get(i).getAttributeList().isEmpty())) {
 				tableObj = getChildDataObject(attributeName, dataObj.getAttributeList().get(i));
 				if(tableObj!=null && attributeName.equals(tableObj.getEntityName())) {
 					return tableObj;
 				}
 			}
 		}
 		return tableObj;
 	}
 	
 	public static String UploadWorkItemCall(String AttributeXml, String DocumentXml, IFormSession iformSession, String processDefId, String queueid, HttpServletRequest request) {
		String introduceUploadedWorkitem = (String) AppTasks.getINIMap(request).get("IntroduceUploadedWorkitem");

		try{
			IFormInputXml wfInputXml = new IFormInputXml();
			wfInputXml.appendStartCallName("WFUploadWorkItem", "Input");
			wfInputXml.appendTagAndValue("EngineName", iformSession.getM_strCabinetName());
			wfInputXml.appendTagAndValue("SessionID",iformSession.getM_strSessionId());
			wfInputXml.appendTagAndValue("ProcessDefId", processDefId);
			wfInputXml.appendTagAndValue("QueueId", queueid);
			wfInputXml.appendTagAndValue("InitiateFromActivityId","");
			
			if(AppTasks.getINIMap(request).get("IntroduceUploadedWorkitem") != null && (!"N".equalsIgnoreCase(introduceUploadedWorkitem))) {
				wfInputXml.appendTagAndValue("InitiateAlso","Y");
			} else {
				wfInputXml.appendTagAndValue("InitiateAlso","N");
			}
			wfInputXml.appendXML(AttributeXml);
			wfInputXml.appendTagAndValue("IsWorkItemExtInfo","N");
			wfInputXml.appendTagAndValue("VariantId","0");
			wfInputXml.appendTagAndValue("UserDefVarFlag","Y");
			wfInputXml.appendTagAndValue("Documents", DocumentXml);
			wfInputXml.appendEndCallName("WFUploadWorkItem", "Input");
			return IFormCallBroker.executeWrapper(wfInputXml.toString(), iformSession);
		} catch(Exception ex) {
			return "";
		}
 	}
 	
	/**
	 * Function that is responsible for the generating the XML for
	 * WFGetProcessVariablesExt_Output for prent table        
	 * 
	 * @param iformSession
	 * @return XML
	 */
	public static synchronized String genWFGetParentProcessVariableXML(FormDef formdef, IFormSession iformSession) {
		Element processVariableOutput = new Element("WFGetProcessVariablesExt_Output");
		Element option = new Element("Option");
		option.appendChild("WFGetProcessVariablesExt");
		processVariableOutput.appendChild(option);

		Element exception = new Element("Exception");
		Element mainCode = new Element("MainCode");
		exception.appendChild(mainCode);
		mainCode.appendChild("0");
		processVariableOutput.appendChild(exception);
		processVariableOutput.appendChild(generateParentVariableDefinitionFromMDM(
				formdef, iformSession, 1));
		return processVariableOutput.toXML();
	}

	/**
	 * Converts a form definition in XML into the JSON form used by the designer and the viewer.
	 */
	public static JSONObject getJsonFromXml(String formXml) {
		return XMLParser.parseXMLToJSON(formXml);
	}

	/**
	 * @return true when the text parses as JSON
	 */
	public static boolean isJSONValid(String text) {
		try {
			new JSONParser().parse(text);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Name of a week day as given by Date.getDay(): 0 is Sunday to 6 Saturday; "" for any other number.
	 */
	public static String getDay(int day) {
		String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
		return (day >= 0 && day < days.length) ? days[day] : "";
	}

	/**
	 * Rights of the token's user on applications (object type APP): appRights holds the rights
	 * string of every application the server returned, appIds the applications the user may see.
	 */
	public static ArtifactRights getArtifactRights(String token) {
		return getObjectRights(token, "APP");
	}

	/**
	 * Rights of the token's user on surveys (object type SURVEY), kept as getArtifactRights keeps
	 * them for applications.
	 */
	public static ArtifactRights getSurveyRights(String token) {
		return getObjectRights(token, "SURVEY");
	}

	private static ArtifactRights getObjectRights(String token, String objectType) {
		ArtifactRights artifactRights = new ArtifactRights();
		String cabName = null;
		try {
			if (!HazelCastUtility.validateToken(token)) {
				return artifactRights;
			}
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
			String sessionId = String.valueOf(sessionInfo.get("userDBId"));
			IFormCabinetInfo cabinetInfo = IFormCabinetList.GetCabinetDetails(cabName);
			String inputXml = ArtifactRightsController.getInputXmlForRights(sessionId, cabName, objectType);
			String outputXml = IFormCallBroker.execute(inputXml, cabinetInfo.getM_strServerIP(),
					Integer.parseInt(cabinetInfo.getM_strServerPort()), cabinetInfo.getM_strAppServerType());
			Document doc = new Builder().build(new StringReader(IFormUtility.loadXML(outputXml)));
			Element rootNode = doc.getRootElement();
			Element objects = rootNode.getFirstChildElement("Objects");
			if (objects == null) {
				return artifactRights;
			}
			Elements object = objects.getChildElements("Object");
			for (int i = 0; i < object.size(); i++) {
				int objectId = Integer.parseInt(object.get(i).getFirstChildElement("ObjectId").getValue());
				String objectName = object.get(i).getFirstChildElement("ObjectName").getValue();
				String rightString = object.get(i).getFirstChildElement("RightString").getValue();
				artifactRights.getAppRights().put(objectId, rightString);
				if (ArtifactRightsController.checkTableViewRights("00000000000000000000", rightString)) {
					artifactRights.getAppIds().put(objectId, objectName);
				}
			}
		} catch (Exception ex) {
			NGUtil.writeErrorLog(cabName, "InterfaceDesigner", "Exception in getArtifactRights.." + ex.getMessage(), ex);
		}
		return artifactRights;
	}

	/**
	 * The child element of parent with the given name: a direct child first, else the first one
	 * found further down; null when there is none.
	 */
	public static Element getChildElement(Element parent, String name) {
		if (parent == null || name == null) {
			return null;
		}
		Element child = parent.getFirstChildElement(name);
		if (child != null) {
			return child;
		}
		Elements children = parent.getChildElements();
		for (int i = 0; i < children.size(); i++) {
			child = getChildElement(children.get(i), name);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Imports the picklist instances of an exported picklist file (its JSON text, holding
	 * "picklist_instances") into MDM; the answer holds "imported_instances" on success. Text that is
	 * not such a file gives an empty object.
	 */
	public static JSONObject importPicklist(String fileContent, String token) {
		try {
			Object parsed = new JSONParser().parse(fileContent);
			if (parsed instanceof JSONObject && ((JSONObject) parsed).get("picklist_instances") instanceof org.json.simple.JSONArray) {
				return MDMUtility.importPickLists((org.json.simple.JSONArray) ((JSONObject) parsed).get("picklist_instances"), token);
			}
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "InterfaceDesigner", "Exception in importPicklist.." + ex.getMessage(), ex);
		}
		return new JSONObject();
	}

	/**
	 * Exports the picklist instances a form uses (its "picklistInstanceArray") from MDM and puts
	 * them in the zip as formName.picklist; a form without picklists adds nothing.
	 */
	public static void picklistDownloadJson(ZipOutputStream zipOutputStream, String formName, String formBuffer, String token) {
		try {
			JSONObject formJson = (JSONObject) new JSONParser().parse(formBuffer);
			if (formJson.get("picklistInstanceArray") == null) {
				return;
			}
			Object picklists = formJson.get("picklistInstanceArray");
			org.json.simple.JSONArray picklistArray = (picklists instanceof org.json.simple.JSONArray) ? (org.json.simple.JSONArray) picklists
					: (org.json.simple.JSONArray) new JSONParser().parse(String.valueOf(picklists));
			ArrayList<Integer> picklistInstanceIds = new ArrayList<Integer>();
			for (Object picklist : picklistArray) {
				picklistInstanceIds.add(Integer.valueOf(String.valueOf(((Map) picklist).get("picklist_instance_id"))));
			}
			if (picklistInstanceIds.isEmpty()) {
				return;
			}
			JSONObject jsonResponse = MDMUtility.exportPickLists(picklistInstanceIds, token);
			if (jsonResponse.toJSONString().contains("picklist_instances")) {
				applicationBuilderUtil.putDataIntoZip(zipOutputStream, formName + ".picklist", jsonResponse.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "InterfaceDesigner", "Exception in picklistDownloadJson.." + ex.getMessage(), ex);
		}
	}

	/**
	 * The cabinet of the token's session, "" when the session server did not issue the token.
	 */
	public static String validateToken(String token) {
		try {
			if (HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				return String.valueOf(((HashMap) sessionInfo.get("sessionData")).get("cabinetName"));
			}
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "InterfaceDesigner", "Exception in validateToken.." + ex.getMessage(), ex);
		}
		return "";
	}

	/** Set by the ApplicationLogService bean when it starts. */
	public static ApplicationLogService applicationLogService;

	/**
	 * Saves an entry made by createApplicationLogObject in the cabinet's ApplicationLog table.
	 */
	public static void saveApplicationLog(String cabName, JSONObject logs) {
		ApplicationLog applicationLog = new ApplicationLog();
		applicationLog.setAction(String.valueOf(logs.get("operationType")));
		applicationLog.setSummary(String.valueOf(logs.get("summary")));
		applicationLog.setUserName(String.valueOf(logs.get("userName")));
		applicationLog.setLoggedTime((java.util.Date) logs.get("loggedTime"));
		IFormCabinetInfo cabinetInfo = IFormCabinetList.GetCabinetDetails(cabName);
		applicationLogService.saveApplicationLog(applicationLog, cabinetInfo == null ? "" : cabinetInfo.getM_strDBType());
	}

	/**
	 * One entry of the application log (ApplicationLog): action, summary, the user and the time,
	 * with operationType "1" for a creation and "2" for a deletion.
	 */
	public static JSONObject createApplicationLogObject(String action, String summary, String userName, String operationType) {
		JSONObject logs = new JSONObject();
		logs.put("action", action);
		logs.put("summary", summary);
		logs.put("userName", userName);
		logs.put("loggedTime", new java.util.Date());
		logs.put("operationType", operationType);
		return logs;
	}

	/**
	 * @return the content of the file as UTF-8 text, "" when it cannot be read
	 */
	public static String filetoString(String filePath) {
		try {
			return new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "Exception in filetoString.." + ex.getMessage(), ex);
			return "";
		}
	}

	/**
	 * Adds one dotted input ("Customer.Address.city", split on the dots) to the map of data
	 * object name to its field names: each part is listed under the part before it, so the map
	 * gets Customer: [Address] and Address: [city]. A field is listed once.
	 */
	public static void processInput(Map<String, List<String>> mapObj, String[] splitStrings) {
		for (int i = 0; i + 1 < splitStrings.length; i++) {
			String parent = splitStrings[i];
			String child = splitStrings[i + 1];
			if (parent.isEmpty() || child.isEmpty()) {
				continue;
			}
			List<String> fields = mapObj.get(parent);
			if (fields == null) {
				fields = new ArrayList<String>();
				mapObj.put(parent, fields);
			}
			if (!fields.contains(child)) {
				fields.add(child);
			}
		}
	}

	/**
	 * Code of a grid column's control type as kept in ColumnInfo.m_strColumnMappedField: 1 label,
	 * 2 text box, 3 text area, 4 picklist, 5 check box, 6 radio, 7 date, 8 combo, 9 date with time,
	 * 10 list box. A numeric type is kept as it is; an unknown one gives the ColumnInfo default "1".
	 */
	public static String getMappedFieldType(String columnType) {
		if (columnType == null) {
			return "1";
		}
		String type = columnType.trim();
		if (type.matches("\\d+")) {
			return type;
		}
		switch (type.toLowerCase()) {
		case "label":
			return "1";
		case "textbox":
		case "text":
			return "2";
		case "textarea":
			return "3";
		case "picklist":
			return "4";
		case "checkbox":
			return "5";
		case "radio":
			return "6";
		case "datepick":
		case "date":
			return "7";
		case "combo":
			return "8";
		case "datetimepick":
		case "datetime":
			return "9";
		case "listbox":
			return "10";
		default:
			return "1";
		}
	}

	/**
	 * Process variable type code for a variable type given by name or code (task template
	 * variables): 10 text, 3 integer, 4 long, 6 float, 8 date, 12 boolean, 15 short date, 18 ntext.
	 * A code is kept as it is; an unknown name gives text.
	 */
	public static String getProcessVariableType(String variableType) {
		if (variableType == null) {
			return "10";
		}
		String type = variableType.trim();
		if (type.matches("-?\\d+")) {
			return type;
		}
		switch (type.toLowerCase()) {
		case "integer":
		case "int":
			return "3";
		case "long":
			return "4";
		case "float":
		case "decimal":
		case "double":
			return "6";
		case "date":
		case "datetime":
			return "8";
		case "boolean":
			return "12";
		case "shortdate":
			return "15";
		case "ntext":
			return "18";
		default:
			return "10";
		}
	}

	/**
	 * Checks that a value fits a variable type: 3 integer, 4 long, 6 float and 12 boolean are
	 * checked; an empty value and the other types pass.
	 */
	public static boolean validateValue(String varType, String value) {
		if (value == null || value.trim().isEmpty() || varType == null) {
			return true;
		}
		String v = value.trim();
		try {
			switch (varType.trim()) {
			case "3":
				Integer.parseInt(v);
				return true;
			case "4":
				Long.parseLong(v);
				return true;
			case "6":
				new java.math.BigDecimal(v);
				return true;
			case "12":
				return "true".equalsIgnoreCase(v) || "false".equalsIgnoreCase(v);
			default:
				return true;
			}
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * The user's custom code of the session when it implements the hooks, else null.
	 */
	public static IFormCustomHooks getHookObject(IFormSession formsession) {
		if (formsession == null) {
			return null;
		}
		Object handler = formsession.getObjServerEventHandler();
		return (handler instanceof IFormCustomHooks) ? (IFormCustomHooks) handler : null;
	}

	/**
	 * The JSON object with the given "id" anywhere inside the form JSON, null when there is none.
	 */
	public static JSONObject getControlJson(JSONObject formJson, String controlId) {
		if (formJson == null || controlId == null) {
			return null;
		}
		if (controlId.equals(String.valueOf(formJson.get("id")))) {
			return formJson;
		}
		for (Object value : formJson.values()) {
			JSONObject found = findControlJson(value, controlId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static JSONObject findControlJson(Object value, String controlId) {
		if (value instanceof JSONObject) {
			return getControlJson((JSONObject) value, controlId);
		}
		if (value instanceof List) {
			for (Object item : (List) value) {
				JSONObject found = findControlJson(item, controlId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A form value that is a date (dd/MM/yyyy, dd-MM-yyyy, dd/MM/yyyy HH:mm:ss, MM/dd/yyyy or
	 * already yyyy-MM-dd) in the form yyyy-MM-dd, or yyyy-MM-dd HH:mm:ss when it has a time; null
	 * for anything else.
	 */
	public static String getDateBasedOnFormat(Object value) {
		if (value == null || value instanceof Number || value instanceof Boolean) {
			return null;
		}
		String text = String.valueOf(value).trim();
		if (text.isEmpty()) {
			return null;
		}
		String[][] formats = {
				{"yyyy-MM-dd HH:mm:ss", "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"},
				{"yyyy-MM-dd", "\\d{4}-\\d{2}-\\d{2}"},
				{"dd/MM/yyyy HH:mm:ss", "\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}:\\d{2}"},
				{"dd/MM/yyyy HH:mm", "\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}"},
				{"dd/MM/yyyy", "\\d{2}/\\d{2}/\\d{4}"},
				{"dd-MM-yyyy HH:mm:ss", "\\d{2}-\\d{2}-\\d{4} \\d{2}:\\d{2}:\\d{2}"},
				{"dd-MM-yyyy", "\\d{2}-\\d{2}-\\d{4}"},
				{"MM/dd/yyyy", "\\d{2}/\\d{2}/\\d{4}"}};
		for (String[] format : formats) {
			if (!text.matches(format[1])) {
				continue;
			}
			try {
				java.text.SimpleDateFormat parser = new java.text.SimpleDateFormat(format[0]);
				parser.setLenient(false);
				java.util.Date date = parser.parse(text);
				return new java.text.SimpleDateFormat(format[0].contains("HH") ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").format(date);
			} catch (java.text.ParseException ex) {
				// try the next format
			}
		}
		return null;
	}

	/**
	 * The template with its category name, as the /templates/{id} endpoint gives it.
	 */
	public static TemplateView getTemplateById(Integer templateId, TemplateService templateService, CategoryService categoryService) {
		Template template = templateService.getTemplateById(templateId);
		Category category = categoryService.getCategoryById(template.getCategoryid());
		return new TemplateView(template, category.getCategoryname());
	}

	/**
	 * Connects the user to the cabinet as a separate (parallel) session and returns the JSON
	 * text the login handling reads: "status" (0, or the server's error code), and on success
	 * SessionId, PersonalName/personalName, LastLoginTime/lastLoginTime and
	 * LoginUserIndex/loginUserIndex; "err_Msg" carries the server's message on failure. "" when the
	 * server could not be reached.
	 */
	public static String createNGConnectOfParallelSession(HttpServletRequest request, String userName, String password) {
		JSONObject result = new JSONObject();
		try {
			String appServerAddress = AppTasks.getValueFromINI("AppServerAddress", request);
			int appServerPort = Integer.parseInt(AppTasks.getValueFromINI("AppServerPort", request));
			String cabinetName = AppTasks.getValueFromINI("CabinetName", request);
			String applicationName = AppTasks.getValueFromINI("ApplicationName", request);
			String locale = AppTasks.getValueFromINI("locale", request);
			String outputXML = NGOConnectCabinet(appServerAddress, appServerPort, cabinetName, userName, password, "Y", locale, applicationName);
			if (outputXML == null || outputXML.isEmpty()) {
				return "";
			}
			Document doc = new Builder().build(new StringReader(IFormUtility.loadXML(outputXML)));
			Element rootNode = doc.getRootElement();
			Element status = rootNode.getFirstChildElement("Status");
			String statusValue = (status != null) ? status.getValue().trim() : "0";
			result.put("status", statusValue);
			if ("0".equals(statusValue) && rootNode.getFirstChildElement("UserDBId") != null) {
				Element user = rootNode.getFirstChildElement("User");
				String personalName = (user != null && user.getFirstChildElement("PersonalName") != null) ? user.getFirstChildElement("PersonalName").getValue() : "";
				String lastLoginTime = (rootNode.getFirstChildElement("LastLoginTime") != null) ? rootNode.getFirstChildElement("LastLoginTime").getValue() : "";
				String loginUserIndex = (rootNode.getFirstChildElement("LoginUserIndex") != null) ? rootNode.getFirstChildElement("LoginUserIndex").getValue()
						: ((user != null && user.getFirstChildElement("Index") != null) ? user.getFirstChildElement("Index").getValue() : "");
				result.put("SessionId", rootNode.getFirstChildElement("UserDBId").getValue());
				result.put("PersonalName", personalName);
				result.put("personalName", personalName);
				result.put("LastLoginTime", lastLoginTime);
				result.put("lastLoginTime", lastLoginTime);
				result.put("LoginUserIndex", loginUserIndex);
				result.put("loginUserIndex", loginUserIndex);
			} else {
				Element error = rootNode.getFirstChildElement("Error");
				result.put("err_Msg", error != null ? error.getValue() : "");
			}
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "Exception in createNGConnectOfParallelSession.." + ex.getMessage(), ex);
			return "";
		}
		return result.toJSONString();
	}

	/**
	 * Logs the application's configured user (UserName/AuthKey of its INI) in, for an
	 * application opened without a user login, and keeps the session in the form session.
	 */
	public static void executeAdminLogin(HttpServletRequest request, HttpServletResponse response, WDGeneralData objGeneralData) {
		try {
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			String userName = String.valueOf(AppTasks.getINIMap(request).get("UserName")).trim();
			String authCode = Encryption.decrypt(String.valueOf(AppTasks.getINIMap(request).get("AuthKey")).trim());
			String ngoConnectData = createNGOConnection(request, userName, authCode);
			if (!"".equals(ngoConnectData)) {
				JSONObject ngoConnectJsonData = (JSONObject) new JSONParser().parse(ngoConnectData);
				String sessionId = ngoConnectJsonData.get("SessionId").toString();
				request.getSession().setAttribute("sessionId", sessionId);
				objIFormSession.setM_strUserName(userName);
				objIFormSession.setPersonalName(String.valueOf(ngoConnectJsonData.get("PersonalName")));
				objIFormSession.setLastLoginTime(String.valueOf(ngoConnectJsonData.get("LastLoginTime")));
				objIFormSession.setM_strSessionId(sessionId);
				objIFormSession.setIsFirstDBConnect(true);
				if (objGeneralData != null) {
					objGeneralData.setM_strDMSSessionId(sessionId);
					objGeneralData.setM_strUserName(userName);
				}
			} else {
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			}
		} catch (Exception ex) {
			NGUtil.writeErrorLog(null, "IFormViewer", "Exception in executeAdminLogin.." + ex.getMessage(), ex);
		}
	}

	/**
	 * extendLogin for a form session kept under general data; the transaction id comes from the
	 * "TranscationId" request parameter.
	 */
	public static void extendLogin(HttpServletRequest request, HttpServletResponse response, WDGeneralData objGeneralData) {
		extendLogin(request, response, IFormUtility.escapeHtml4Str(request.getParameter("TranscationId")));
		// the continued session goes on in the general data, as executeAdminLogin hands on its own
		objGeneralData.setM_strDMSSessionId(((IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData))).getM_strSessionId());
	}

	/**
	 * Attribute XML (WFFetchWorkItemExt output) of the given tables for a work item: unlike
	 * genFetchWorkItemAttributeXMLFromObjects it does not need an application number.
	 */
	public static synchronized String genFetchWorkItemAttributeXMLForBPM(IFormSession iformSession, ArrayList<DataObjectInterface> tableList) {
		Element attributesElement = new Element("Attributes");
		int variableId = 58;
		for (int i = 0; i < tableList.size(); i++) {
			genFetchWorkItemAttributeXMLFromObject(attributesElement, iformSession, variableId, tableList.get(i), false);
			variableId++;
		}
		return attributesElement.toXML();
	}

	/**
	 * Reads the definition of a data object the form is bound to (columns and child tables) from
	 * MDM into it.
	 */
	public static void populateDataObjectParent(IFormSession iformSession, DataObjectInterface tableObj) {
		populateDataObjectInterface(iformSession, tableObj);
	}

	/**
	 * Puts the table definition the designer built for a new doclist data object into the reply:
	 * its JSON under "tableDefinition", with the data object id and tree name.
	 */
	public static void responseJson(ResponseEntity<com.garlevel.json.JSONObject> responseGetTable, JSONObject result, IFormDesignerInfoDto designerDto, int dataObjectId) {
		if (responseGetTable == null || responseGetTable.getBody() == null) {
			return;
		}
		result.put("tableDefinition", responseGetTable.getBody());
		result.put("dataObjectId", String.valueOf(dataObjectId));
		result.put("treeName", designerDto.getTreeName());
	}

	/**
	 * Shows an uploaded zone image: reads it (page pageNo of a multi-page file such as a TIFF),
	 * writes that page as PNG next to it when the file is not a PNG/JPEG/GIF, and gives url,
	 * width, height, XDPI, YDPI, totalPages, uploadedImageName and err ("" when it worked).
	 */
	public static com.garlevel.json.JSONObject writeZoneImage(File imageFile, String imageName, int pageNo, String urlPrefix, String fileURL) {
		com.garlevel.json.JSONObject picparams = new com.garlevel.json.JSONObject();
		picparams.put("url", urlPrefix + imageName);
		picparams.put("uploadedImageName", imageName);
		picparams.put("err", "");
		try (ImageInputStream input = ImageIO.createImageInputStream(imageFile)) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
			if (input == null || !readers.hasNext()) {
				picparams.put("err", "Unsupported image");
				return picparams;
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(input);
				int totalPages = reader.getNumImages(true);
				int page = Math.max(0, Math.min(pageNo - 1, totalPages - 1));
				BufferedImage image = reader.read(page);
				int xdpi = 96;
				int ydpi = 96;
				IIOMetadata metadata = reader.getImageMetadata(page);
				if (metadata != null && metadata.isStandardMetadataFormatSupported()) {
					org.w3c.dom.Node root = metadata.getAsTree("javax_imageio_1.0");
					for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
						if (!"Dimension".equals(n.getNodeName())) {
							continue;
						}
						for (org.w3c.dom.Node d = n.getFirstChild(); d != null; d = d.getNextSibling()) {
							org.w3c.dom.Node v = d.getAttributes() == null ? null : d.getAttributes().getNamedItem("value");
							if (v == null || !d.getNodeName().endsWith("PixelSize")) {
								continue;
							}
							// the pixel size is given in millimetres
							float mm = Float.parseFloat(v.getNodeValue());
							if (mm > 0 && "HorizontalPixelSize".equals(d.getNodeName())) {
								xdpi = Math.round(25.4f / mm);
							} else if (mm > 0 && "VerticalPixelSize".equals(d.getNodeName())) {
								ydpi = Math.round(25.4f / mm);
							}
						}
					}
				}
				String format = reader.getFormatName().toLowerCase();
				if (!(format.contains("png") || format.contains("jpeg") || format.contains("jpg") || format.contains("gif"))) {
					String pngName = imageName.substring(0, imageName.lastIndexOf('.') > 0 ? imageName.lastIndexOf('.') : imageName.length()) + "_" + (page + 1) + ".png";
					ImageIO.write(image, "png", new File(imageFile.getParentFile(), pngName));
					picparams.put("url", urlPrefix + pngName);
				}
				picparams.put("width", image.getWidth());
				picparams.put("height", image.getHeight());
				picparams.put("XDPI", xdpi);
				picparams.put("YDPI", ydpi);
				picparams.put("totalPages", totalPages);
			} finally {
				reader.dispose();
			}
		} catch (Exception ex) {
			picparams.put("err", ex.getMessage());
		}
		return picparams;
	}

	/**
	 * Creates the folder and any missing parents.
	 */
	public static void createDirectory(String directoryPath) {
		File directory = new File(directoryPath);
		if (!directory.exists() && !directory.mkdirs()) {
			throw new RuntimeException("Failed to create directory: " + directoryPath);
		}
	}

	/**
	 * Adds the files of folder, and of its sub-folders, to the zip under parentPath.
	 */
	public void zipDirectory(File folder, String parentPath, ZipOutputStream zipOutputStream) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String entryName = parentPath.isEmpty() ? file.getName() : parentPath + "/" + file.getName();
			if (file.isDirectory()) {
				zipDirectory(file, entryName, zipOutputStream);
			} else {
				zipOutputStream.putNextEntry(new ZipEntry(entryName));
				Files.copy(file.toPath(), zipOutputStream);
				zipOutputStream.closeEntry();
			}
		}
	}

	/**
	 * Writes the source of a business-function project (a Spring Boot web application that
	 * serves one REST end point) under the configuration folder, in the folder named after the
	 * end point, where /download/{appid}/{formid}/{restEndPoint} zips it from. Each call writes the
	 * classes named by packageNames[i]/classNames[i] below basePackage:
	 * - dao/<data object>: a bean with the fields listOfValues (types from strListMap, child data
	 *   objects from childMapWithDatattype, "true" meaning a list; descriptions from
	 *   columnDetailsDescMap);
	 * - dao/Input, dao/Output: the request and answer, one field per data object of the inputs
	 *   (arrayDao within setOfResultList; a list when inputList gives "Y" for it), Output also with
	 *   "Status", a list of Status (type "0" success, "-1" error, "-2" warning, "-3" information,
	 *   and msg), which is what the form reads back;
	 * - service/CustomRestService, serviceImpl/CustomRestServiceImpl (the business logic, which
	 *   answers the input back with a success status until it is written),
	 *   controller/CustomRestController (POST url), util/RestUtil, util/ApplicationLogger,
	 *   config/MessageSourceConfig.
	 * The call that writes the controller also writes pom.xml and the application class.
	 */
	public static void generateProject(String basePackage, String[] packageNames, String[] classNames, List<String> listOfValues,
			String functionName, String url, Set<String> setOfResultList, String[] arrayDao, Map<String, String> strListMap,
			Map<String, String> childMapWithDatattype, Map<String, String> columnDetailsDescMap, String applicationName,
			Map<String, String> inputList) throws IOException {
		String projectName = IFormUtility.TO_SANITIZE_STRING(functionName, true);
		String projectPath = FilenameUtils.normalize("" + IFormINIConfiguration.getNG_CONFIG_LOCATION() + projectName);
		String javaRoot = projectPath + File.separator + "src" + File.separator + "main" + File.separator + "java" + File.separator
				+ basePackage.replace('.', File.separatorChar);
		// the top-level data objects of the request, in a fixed order
		List<String> topLevel = new ArrayList<String>();
		for (String dao : arrayDao) {
			if (setOfResultList.contains(dao) && !topLevel.contains(dao)) {
				topLevel.add(dao);
			}
		}
		java.util.Collections.sort(topLevel);
		boolean writesController = false;
		for (int i = 0; i < packageNames.length && i < classNames.length; i++) {
			String pkg = packageNames[i];
			String cls = classNames[i];
			String content;
			if ("dao".equals(pkg) && "Input".equals(cls)) {
				content = genBeanClass(basePackage, cls, genTopLevelFields(topLevel, inputList), "The request body of the end point: one entry per data object.");
			} else if ("dao".equals(pkg) && "Output".equals(cls)) {
				List<String[]> fields = genTopLevelFields(topLevel, inputList);
				fields.add(new String[] {"Status", "status", "java.util.List<Status>", "Messages shown on the form: type 0 success, -1 error, -2 warning, -3 information."});
				content = genBeanClass(basePackage, cls, fields, "The answer of the end point: the data objects sent back to the form, and Status.");
			} else if ("dao".equals(pkg) && "Status".equals(cls)) {
				List<String[]> fields = new ArrayList<String[]>();
				fields.add(new String[] {"type", "type", "String", "0 success, -1 error, -2 warning, -3 information"});
				fields.add(new String[] {"msg", "msg", "String", "The message text"});
				content = genBeanClass(basePackage, cls, fields, "One message of the answer.");
			} else if ("dao".equals(pkg)) {
				List<String[]> fields = new ArrayList<String[]>();
				for (String value : listOfValues) {
					String type;
					if (childMapWithDatattype.containsKey(value)) {
						type = "true".equals(childMapWithDatattype.get(value)) ? "java.util.List<" + toJavaName(value, true) + ">" : toJavaName(value, true);
					} else {
						type = toJavaType(strListMap.get(value.toLowerCase()));
					}
					String description = columnDetailsDescMap.get(value.toLowerCase());
					fields.add(new String[] {value, toJavaName(value, false), type, (description == null || "null".equals(description)) ? "" : description});
				}
				content = genBeanClass(basePackage, toJavaName(cls, true), fields, "Data object " + cls + (applicationName == null || applicationName.isEmpty() ? "" : " of " + applicationName) + ".");
				cls = toJavaName(cls, true);
			} else if ("service".equals(pkg)) {
				content = "package " + basePackage + ".service;\n\n"
						+ "import " + basePackage + ".dao.Input;\nimport " + basePackage + ".dao.Output;\n\n"
						+ "public interface " + cls + " {\n\n\t/** Runs the business function on the input. */\n\tOutput execute(Input input);\n}\n";
			} else if ("serviceImpl".equals(pkg)) {
				StringBuilder sb = new StringBuilder();
				sb.append("package ").append(basePackage).append(".serviceImpl;\n\n");
				sb.append("import ").append(basePackage).append(".dao.Input;\nimport ").append(basePackage).append(".dao.Output;\n");
				sb.append("import ").append(basePackage).append(".service.CustomRestService;\nimport ").append(basePackage).append(".util.RestUtil;\n\n");
				sb.append("import org.springframework.beans.factory.annotation.Autowired;\nimport org.springframework.context.MessageSource;\n");
				sb.append("import org.springframework.context.i18n.LocaleContextHolder;\nimport org.springframework.stereotype.Service;\n\n");
				sb.append("@Service\npublic class ").append(cls).append(" implements CustomRestService {\n\n");
				sb.append("\t@Autowired\n\tprivate MessageSource messageSource;\n\n");
				sb.append("\t/**\n\t * The business logic of ").append(projectName).append(" goes here. As generated, the data objects of\n");
				sb.append("\t * the input are answered back unchanged with a success status.\n\t */\n");
				sb.append("\t@Override\n\tpublic Output execute(Input input) {\n\t\tOutput output = new Output();\n");
				for (String dao : topLevel) {
					String field = toJavaName(dao, false);
					String accessor = Character.toUpperCase(field.charAt(0)) + field.substring(1);
					sb.append("\t\toutput.set").append(accessor).append("(input.get").append(accessor).append("());\n");
				}
				sb.append("\t\toutput.setStatus(new java.util.ArrayList<>());\n");
				sb.append("\t\toutput.getStatus().add(RestUtil.status(\"0\", messageSource.getMessage(\"success\", null, \"Success\", LocaleContextHolder.getLocale())));\n");
				sb.append("\t\treturn output;\n\t}\n}\n");
				content = sb.toString();
			} else if ("controller".equals(pkg)) {
				writesController = true;
				String path = (url == null || url.isEmpty()) ? "/" : (url.startsWith("/") ? url : "/" + url);
				StringBuilder sb = new StringBuilder();
				sb.append("package ").append(basePackage).append(".controller;\n\n");
				sb.append("import ").append(basePackage).append(".dao.Input;\nimport ").append(basePackage).append(".dao.Output;\n");
				sb.append("import ").append(basePackage).append(".service.CustomRestService;\nimport ").append(basePackage).append(".util.ApplicationLogger;\n");
				sb.append("import ").append(basePackage).append(".util.RestUtil;\n\n");
				sb.append("import org.springframework.beans.factory.annotation.Autowired;\nimport org.springframework.http.HttpStatus;\n");
				sb.append("import org.springframework.http.MediaType;\nimport org.springframework.http.ResponseEntity;\n");
				sb.append("import org.springframework.web.bind.annotation.PostMapping;\nimport org.springframework.web.bind.annotation.RequestBody;\n");
				sb.append("import org.springframework.web.bind.annotation.RestController;\n\n");
				sb.append("@RestController\npublic class ").append(cls).append(" {\n\n");
				sb.append("\t@Autowired\n\tprivate CustomRestService customRestService;\n\n");
				sb.append("\t@PostMapping(value = \"").append(path.replace("\\", "\\\\").replace("\"", "\\\"")).append("\", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)\n");
				sb.append("\tpublic ResponseEntity<Output> execute(@RequestBody Input input) {\n");
				sb.append("\t\ttry {\n\t\t\treturn new ResponseEntity<>(customRestService.execute(input), HttpStatus.OK);\n");
				sb.append("\t\t} catch (RuntimeException ex) {\n\t\t\tApplicationLogger.writeErrorLog(\"execute failed\", ex);\n");
				sb.append("\t\t\tOutput output = new Output();\n\t\t\toutput.setStatus(new java.util.ArrayList<>());\n");
				sb.append("\t\t\toutput.getStatus().add(RestUtil.status(\"-1\", String.valueOf(ex.getMessage())));\n");
				sb.append("\t\t\treturn new ResponseEntity<>(output, HttpStatus.OK);\n\t\t}\n\t}\n}\n");
				content = sb.toString();
			} else if ("util".equals(pkg) && "RestUtil".equals(cls)) {
				content = "package " + basePackage + ".util;\n\nimport " + basePackage + ".dao.Status;\n\n"
						+ "public final class RestUtil {\n\n\tprivate RestUtil() {\n\t}\n\n"
						+ "\t/** A status entry of the answer. */\n\tpublic static Status status(String type, String msg) {\n"
						+ "\t\tStatus status = new Status();\n\t\tstatus.setType(type);\n\t\tstatus.setMsg(msg);\n\t\treturn status;\n\t}\n}\n";
			} else if ("util".equals(pkg) && "ApplicationLogger".equals(cls)) {
				content = "package " + basePackage + ".util;\n\nimport java.util.logging.Level;\nimport java.util.logging.Logger;\n\n"
						+ "public final class ApplicationLogger {\n\n\tprivate static final Logger LOGGER = Logger.getLogger(\"" + basePackage + "\");\n\n"
						+ "\tprivate ApplicationLogger() {\n\t}\n\n"
						+ "\tpublic static void writeConsoleLog(String message) {\n\t\tLOGGER.info(message);\n\t}\n\n"
						+ "\tpublic static void writeErrorLog(String message, Throwable error) {\n\t\tLOGGER.log(Level.SEVERE, message, error);\n\t}\n}\n";
			} else if ("config".equals(pkg)) {
				content = "package " + basePackage + ".config;\n\n"
						+ "import org.springframework.context.MessageSource;\nimport org.springframework.context.annotation.Bean;\n"
						+ "import org.springframework.context.annotation.Configuration;\nimport org.springframework.context.support.ResourceBundleMessageSource;\n"
						+ "import org.springframework.web.servlet.LocaleResolver;\nimport org.springframework.web.servlet.i18n.AcceptHeaderLocaleResolver;\n\n"
						+ "/** Messages come from messages_<language>.properties, chosen by the Accept-Language header. */\n"
						+ "@Configuration\npublic class " + cls + " {\n\n"
						+ "\t@Bean\n\tpublic MessageSource messageSource() {\n\t\tResourceBundleMessageSource source = new ResourceBundleMessageSource();\n"
						+ "\t\tsource.setBasename(\"messages\");\n\t\tsource.setDefaultEncoding(\"UTF-8\");\n\t\tsource.setFallbackToSystemLocale(false);\n\t\treturn source;\n\t}\n\n"
						+ "\t@Bean\n\tpublic LocaleResolver localeResolver() {\n\t\tAcceptHeaderLocaleResolver resolver = new AcceptHeaderLocaleResolver();\n"
						+ "\t\tresolver.setDefaultLocale(java.util.Locale.ENGLISH);\n\t\treturn resolver;\n\t}\n}\n";
			} else {
				continue;
			}
			writeProjectFile(javaRoot + File.separator + pkg + File.separator + cls + ".java", content);
		}
		if (writesController) {
			String artifactId = projectName.replaceAll("[^A-Za-z0-9_.-]", "_");
			writeProjectFile(projectPath + File.separator + "pom.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<project xmlns=\"http://maven.apache.org/POM/4.0.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"
					+ "\txsi:schemaLocation=\"http://maven.apache.org/POM/4.0.0 https://maven.apache.org/xsd/maven-4.0.0.xsd\">\n"
					+ "\t<modelVersion>4.0.0</modelVersion>\n"
					+ "\t<parent>\n\t\t<groupId>org.springframework.boot</groupId>\n\t\t<artifactId>spring-boot-starter-parent</artifactId>\n\t\t<version>2.7.18</version>\n\t\t<relativePath/>\n\t</parent>\n"
					+ "\t<groupId>" + basePackage + "</groupId>\n\t<artifactId>" + artifactId + "</artifactId>\n\t<version>1.0</version>\n\t<packaging>war</packaging>\n"
					+ "\t<properties>\n\t\t<java.version>1.8</java.version>\n\t</properties>\n"
					+ "\t<dependencies>\n"
					+ "\t\t<dependency>\n\t\t\t<groupId>org.springframework.boot</groupId>\n\t\t\t<artifactId>spring-boot-starter-web</artifactId>\n\t\t</dependency>\n"
					+ "\t\t<dependency>\n\t\t\t<groupId>org.springframework.boot</groupId>\n\t\t\t<artifactId>spring-boot-starter-tomcat</artifactId>\n\t\t\t<scope>provided</scope>\n\t\t</dependency>\n"
					+ "\t</dependencies>\n"
					+ "\t<build>\n\t\t<finalName>" + artifactId + "</finalName>\n\t\t<plugins>\n\t\t\t<plugin>\n\t\t\t\t<groupId>org.springframework.boot</groupId>\n\t\t\t\t<artifactId>spring-boot-maven-plugin</artifactId>\n\t\t\t</plugin>\n\t\t</plugins>\n\t</build>\n"
					+ "</project>\n");
			writeProjectFile(javaRoot + File.separator + "CustomRestApplication.java", "package " + basePackage + ";\n\n"
					+ "import org.springframework.boot.SpringApplication;\nimport org.springframework.boot.autoconfigure.SpringBootApplication;\n"
					+ "import org.springframework.boot.builder.SpringApplicationBuilder;\nimport org.springframework.boot.web.servlet.support.SpringBootServletInitializer;\n\n"
					+ "@SpringBootApplication\npublic class CustomRestApplication extends SpringBootServletInitializer {\n\n"
					+ "\t@Override\n\tprotected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {\n\t\treturn builder.sources(CustomRestApplication.class);\n\t}\n\n"
					+ "\tpublic static void main(String[] args) {\n\t\tSpringApplication.run(CustomRestApplication.class, args);\n\t}\n}\n");
		}
	}

	private static List<String[]> genTopLevelFields(List<String> topLevel, Map<String, String> inputList) {
		List<String[]> fields = new ArrayList<String[]>();
		for (String dao : topLevel) {
			String type = "Y".equalsIgnoreCase(String.valueOf(inputList.get(dao))) ? "java.util.List<" + toJavaName(dao, true) + ">" : toJavaName(dao, true);
			fields.add(new String[] {dao, toJavaName(dao, false), type, "Data object " + dao});
		}
		return fields;
	}

	// fields: {JSON name, Java field name, Java type, description}
	private static String genBeanClass(String basePackage, String className, List<String[]> fields, String classComment) {
		StringBuilder sb = new StringBuilder();
		sb.append("package ").append(basePackage).append(".dao;\n\n");
		sb.append("import com.fasterxml.jackson.annotation.JsonProperty;\n\n");
		sb.append("/** ").append(classComment.replace("*/", "* /")).append(" */\n");
		sb.append("public class ").append(className).append(" {\n");
		for (String[] field : fields) {
			sb.append("\n");
			if (!field[3].isEmpty()) {
				sb.append("\t/** ").append(field[3].replace("*/", "* /").replace("\n", " ")).append(" */\n");
			}
			sb.append("\t@JsonProperty(\"").append(field[0].replace("\\", "\\\\").replace("\"", "\\\"")).append("\")\n");
			sb.append("\tprivate ").append(field[2]).append(" ").append(field[1]).append(";\n");
		}
		for (String[] field : fields) {
			String accessor = Character.toUpperCase(field[1].charAt(0)) + field[1].substring(1);
			sb.append("\n\tpublic ").append(field[2]).append(" get").append(accessor).append("() {\n\t\treturn ").append(field[1]).append(";\n\t}\n");
			sb.append("\n\tpublic void set").append(accessor).append("(").append(field[2]).append(" ").append(field[1]).append(") {\n\t\tthis.")
					.append(field[1]).append(" = ").append(field[1]).append(";\n\t}\n");
		}
		sb.append("}\n");
		return sb.toString();
	}

	// A Java identifier for a data object or column name; a class name starts upper case.
	private static String toJavaName(String name, boolean isClass) {
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			sb.append(Character.isJavaIdentifierPart(c) ? c : '_');
		}
		if (sb.length() == 0 || !Character.isJavaIdentifierStart(sb.charAt(0))) {
			sb.insert(0, '_');
		}
		if (isClass) {
			sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		} else if (sb.length() > 1 && Character.isUpperCase(sb.charAt(0)) && !Character.isUpperCase(sb.charAt(1))) {
			sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
		}
		String result = sb.toString();
		return javax.lang.model.SourceVersion.isKeyword(result) ? result + "_" : result;
	}

	// Java type of a data object column type: 2 integer, 3 long, 4 float, 12 boolean, "011" an array
	// column; the rest (text, dates) are strings.
	private static String toJavaType(String columnType) {
		if (columnType == null) {
			return "String";
		}
		switch (columnType) {
		case "011":
			return "java.util.List<String>";
		case "2":
			return "Integer";
		case "3":
			return "Long";
		case "4":
			return "java.math.BigDecimal";
		case "12":
			return "Boolean";
		default:
			return "String";
		}
	}

	private static void writeProjectFile(String path, String content) throws IOException {
		File file = new File(FilenameUtils.normalize(path));
		createDirectory(file.getParent());
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}
