package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.integration.DataObject;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.xom.parser.XOMadapter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import nu.xom.Document;
import nu.xom.Element;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable{
	private IFormDesigner designerObj;
	private boolean treeNameType = true;




/**
 * Loads a page template from a local JSON file and populates the designer's form definition from it.
 */
@Override
public ResponseEntity<JSONObject> pageTemplate(JSONObject pageTemplateDetails, HttpServletRequest request)
{
	// Stays empty unless the file is read and parsed, so every failed path returns an empty object
	// with status 500.
	JSONObject jsonForm = new JSONObject();
	
	// The template name is sanitized before it becomes part of a file path under the fixed folder.
	String XMLFileName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(pageTemplateDetails.get("templateName")),true);;
	// get local file as json
	XMLFileName="C:\\TestFiles\\"+XMLFileName+".json";
	XMLFileName=FilenameUtils.normalize(XMLFileName);
	String absolutePath ="";
	Path p = Paths.get(FilenameUtils.normalize(""+XMLFileName));
	File f = p.toFile();
	try 
	{
		// If canonicalization fails, absolutePath stays empty, the existence check below is false
		// and the method returns 500.
		absolutePath = f.getCanonicalPath();
	}
	catch (IOException e)
	{
	}
		
	File jsonFile = new File(FilenameUtils.normalize(""+absolutePath));
	boolean jsonFileExists = jsonFile.exists();
	if(jsonFileExists)
	{
		JSONParser jsonParser =null;
		try 
		{
			 jsonParser = new JSONParser();
			
			FileReader reader = new FileReader(FilenameUtils.normalize(""+absolutePath));

			Object obj = jsonParser.parse(reader);

			jsonForm = (JSONObject) obj;
			FormDef objformdef = null;
			if(jsonForm!=null)
			{
				ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
				// Builds the form definition from the parsed JSON. The mapped-object names it
				// gathers are handed to the designer and then cleared from the helper.
				objformdef = objUtil.populateFormDefObject(jsonForm,null,request, null,false);
				designerObj.setMappedObjects(objUtil.getMappedObjects());
				objUtil.getMappedObjects().clear();
				
			}

			// If the file parsed to JSON null, objformdef is still null here and the next line
			// throws, which ends in the error response.
			designerObj.setM_objFormDef(objformdef);
			// The control map is rebuilt from scratch so it lists only the controls of the newly
			// loaded definition.
			designerObj.getM_objFormDef().setHmcontrols(new HashMap<>());
			designerObj.getM_objFormDef().populateHashMap(designerObj.getM_objFormDef().getHmcontrols());
			// getSession(false) never creates a session, so without an existing one the designer
			// is not stored.
			if(request.getSession(false)!=null)
			{
				// The designer is stored in the session under its form id, which is how later
				// requests find it.
				request.getSession(false).setAttribute(String.valueOf(designerObj.getM_strFormId()), designerObj);
			}
			return new ResponseEntity<JSONObject>(jsonForm, HttpStatus.OK);
		}
		catch(Exception e)
		{
			ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner","Exception in initializeSubForm IFormDesigner: initializeSubForm()..."+e.getMessage(),e);
		}

	}
	return new ResponseEntity<JSONObject>(jsonForm, HttpStatus.INTERNAL_SERVER_ERROR);
}

@Override
@SuppressWarnings("unchecked")
public ResponseEntity<com.garlevel.json.JSONObject> initializeAdvanceListview(IFormDesignerInfoDto designerInfo, HttpServletRequest request)
{

	com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
	String cabName="";
	
	// The cabinet name from the token is resolved before the try, so the error log below can still
	// use it.
	cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
	
	try
	{
		IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);

		Menu menuObj = getMenuObject(designerInfo,m_designerObj);
		
		// A fresh sub-root is set on every call. After this method it holds only the column frame
		// layout of the table it selects.
		m_designerObj.getM_objFormDef().setM_objSubRootControl(new ERootControl());
		IControl eFrame;
		// Frames come from the menu when one is resolved and from the form's root control
		// otherwise. Any index out of range or failed parse ends in the 500 response.
		if(menuObj!=null)
		{
			// A header frame and a normal frame are told apart by control type, ignoring case.
			// Both are then read through IControl.
			if(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe"))
				eFrame = (EHeaderFrameControl)menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			else
				eFrame = (EFrameControl)menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));

		}
		else
		{
			ERootControl rootcontrol = ((ERootControl)m_designerObj.getM_objFormDef().getM_objRootControl());	
			if(rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe"))
				eFrame=(EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			else
				eFrame=(EFrameControl)rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
		}
		
		

		// A non-empty sheet id means the table sits inside a tab sheet of a tab control at the
		// element index, not directly in the frame.
		if(designerInfo.getM_strSheetId()!=null && !"".equalsIgnoreCase(designerInfo.getM_strSheetId()))
		{
			ETabControl tabControl = (ETabControl)eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ETabSheetControl tabSheetControl = (ETabSheetControl)tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));	

			// A non-empty sheet frame element index adds one more level: tab sheet, then frame,
			// then table.
			if(designerInfo.getM_strSheetFrameElementIndex()!=null && !"".equalsIgnoreCase(designerInfo.getM_strSheetFrameElementIndex()))
			{
				EFrameControl frameControl = (EFrameControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
				ETableControl advanceControl = (ETableControl)frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()));
				ArrayList<IControl> m_arrFrameControls = advanceControl.getM_arrColumFrameLayoutList();
				ERootControl subrootcontrol = ((ERootControl)m_designerObj.getM_objFormDef().getM_objSubRootControl());		
				subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
				
			}
			else
			{
				ETableControl advanceControl = (ETableControl)tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
				ArrayList<IControl> m_arrFrameControls = advanceControl.getM_arrColumFrameLayoutList();
				ERootControl subrootcontrol = ((ERootControl)m_designerObj.getM_objFormDef().getM_objSubRootControl());		
				subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
			}
		}
		else
		{
			// With no sheet id, the element index must point straight to a table control in the
			// frame.
			ETableControl advanceControl = (ETableControl)eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
			ArrayList<IControl> m_arrFrameControls = advanceControl.getM_arrColumFrameLayoutList();
			ERootControl subrootcontrol = ((ERootControl)m_designerObj.getM_objFormDef().getM_objSubRootControl());		
			subrootcontrol.setM_arrFrameControls(m_arrFrameControls);
		}

		return new ResponseEntity<com.garlevel.json.JSONObject> (eleJSON,HttpStatus.OK);
}
	catch(Exception ex)
	{
		// The exception message goes back to the caller under err_Msg along with status 500.
		eleJSON.put("err_Msg",ex.getMessage());
		ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner","Exception in initializeSubForm IFormDesigner: initializeSubForm()..."+ex.getMessage(),ex);
	}
	
	return new ResponseEntity<com.garlevel.json.JSONObject> (eleJSON,HttpStatus.INTERNAL_SERVER_ERROR);
}

@Override
@SuppressWarnings("unchecked")
public ResponseEntity<JSONObject> convertCWSXmlToJSON(MultipartFile file)
{
	JSONObject jsonObj = new JSONObject();
	try
	{
		ByteArrayInputStream stream = new ByteArrayInputStream(file. getBytes());
		String xmlString = IOUtils. toString(stream, "UTF-8");
		// The upload is read as UTF-8 text and passed through loadXML before XOM parses it.
		Document doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(xmlString)));
		Element root= doc.getRootElement();

		com.garlevel.json.JSONObject ChildJson=new com.garlevel.json.JSONObject();

		getChildJson(root,ChildJson);

		// The result has one key, the root's local name, whose value is the nested structure of
		// its children.
		jsonObj.put(root.getLocalName(), ChildJson);
		return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.OK);
	}
	catch (Exception ex)
	{
		jsonObj.put("err_Msg",ex.getMessage());
		ApplicationLogger.writeErrorLog(designerObj.getIformSession().getM_strCabinetName(), "InterfaceDesigner","Exception in Coverting custom webservice output xml to json..."+ex.getMessage(), ex);
	}
	return new ResponseEntity<JSONObject>(jsonObj, HttpStatus.INTERNAL_SERVER_ERROR);
}

/**
 * Walks the elements recursively and keeps only element local names. Leaf elements map to an empty
 * string. Text and attributes are not copied. Errors are logged and not thrown, so the caller may
 * get a partly filled object.
 */
@SuppressWarnings("unchecked")
public static void getChildJson(Element root,com.garlevel.json.JSONObject ChildJson){
	try
	{
		if(root.getChildElements().size()>0)
		{
			for(int i=0;i<root.getChildElements().size();i++)
			{
				Element ele=root.getChildElements().get(i);

				if(ele!=null && ele.getChildElements().size()==0)
				{
					ChildJson.put(ele.getLocalName(), "");
				}
				else
				{
					com.garlevel.json.JSONObject innerchildJson = new com.garlevel.json.JSONObject();
					getChildJson(root.getChildElements().get(i), innerchildJson);
					ChildJson.put(root.getChildElements().get(i).getLocalName(), innerchildJson);
				}
			}
		}
	}
	catch (Exception ex)
	{
		ApplicationLogger.writeErrorLog(null, "InterfaceDesigner","Exception in Coverting custom webservice output xml to json..."+ex.getMessage(), ex);
	}
}

/**
 * Builds a tree for mapping. Each leaf becomes an entry with its label and empty value, mapped and
 * checked fields. Each non-leaf entry also holds its children's array under its own name.
 */
@SuppressWarnings({ "unchecked","rawtypes" })
public static org.json.simple.JSONArray getJSON(Element root,org.json.simple.JSONArray jsonArr)
{

	for(int i =0;i<root.getChildElements().size();i++)
	{
		Element ele=root.getChildElements().get(i);

		if(ele!=null && ele.getChildElements().size()==0)
		{
			
			JSONObject last = new JSONObject();
			last.put("label", ele.getLocalName());
			last.put("value","");
			last.put("mapped", "");
			last.put("checked","");
			jsonArr.add(last);

		}
		else
		{
			org.json.simple.JSONArray arr = new org.json.simple.JSONArray();
			getJSON(root.getChildElements().get(i),arr);
			com.garlevel.json.JSONObject obj=new com.garlevel.json.JSONObject();
			obj.put(root.getChildElements().get(i).getLocalName(), arr);
			obj.put("label",root.getChildElements().get(i).getLocalName());
			obj.put("value","");
			obj.put("mapped","");
			obj.put("checked","");
			jsonArr.add(obj);

		}
	}

	return jsonArr;

}

@Override
@SuppressWarnings({ "unchecked", "rawtypes" })
public ResponseEntity<com.garlevel.json.JSONObject> getDataObjectsforMapping(IFormDesignerInfoDto designerInfo, HttpServletRequest request)
{
	com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
	
	try
	{
		IFormDesigner m_designerObj = getDesignerSessionObj(request,designerInfo);
		JSONParser jsonParser = new JSONParser();		
		// The data JSON must be a JSON array of data objects, or the cast fails and status 500 is
		// returned.
		Object obj = jsonParser.parse(designerInfo.getDataJson());
		org.json.simple.JSONArray dataObjectArr = (org.json.simple.JSONArray) obj;
		HashMap<String, DataObject> tableList = new HashMap<>();
		org.json.simple.JSONArray tableArr = new org.json.simple.JSONArray();
		populateTableList(dataObjectArr, tableList, tableArr, "", "", m_designerObj);
		m_designerObj.setTableList(tableList);
		resJson.put("children", tableArr);
		// The designer is stored again so the table list set above stays in place for later
		// requests.
		setDesignerSessionObj(request, m_designerObj, request.getSession(false));
		return new ResponseEntity<com.garlevel.json.JSONObject> (resJson,HttpStatus.OK);
	}
	catch (Exception ex)
	{
		ApplicationLogger.writeErrorLog(null, "InterfaceDesigner","Exception in getDataObjectsforMapping..."+ex.getMessage(), ex);
	}
	return new ResponseEntity<com.garlevel.json.JSONObject> (resJson,HttpStatus.INTERNAL_SERVER_ERROR);

}

/**
 * Turns each data object into a tree node and a DataObject keyed by table name. A later object
 * with the same name replaces the earlier one in tableList, but both nodes are added to tableArr.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public void populateTableList(org.json.simple.JSONArray tableObjectArr, HashMap<String, DataObject> tableList, org.json.simple.JSONArray tableArr, String parentName, String parentTreeName, IFormDesigner m_designerObj)
{
	int i;
	if(tableObjectArr!=null)
	{
		JSONObject tableJsonObj;
		for(i=0; i<tableObjectArr.size(); i++)
		{
			tableJsonObj = (JSONObject) tableObjectArr.get(i);
			com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
			DataObject tableObject = new DataObject();
			// The id falls back to rel_do_id, and the name falls back to alias_name when the name
			// is absent or empty.
			if (tableJsonObj.get("id") != null)
				tableObject.setTableId(tableJsonObj.get("id").toString());
			else if(tableJsonObj.get("rel_do_id") != null)
				tableObject.setTableId(tableJsonObj.get("rel_do_id").toString());
			if (tableJsonObj.get("name") != null && !String.valueOf(tableJsonObj.get("name")).equalsIgnoreCase(""))
				tableObject.setTableName(String.valueOf(tableJsonObj.get("name")));
			else if(tableJsonObj.get("alias_name") != null)
				tableObject.setTableName(String.valueOf(tableJsonObj.get("alias_name")));
			if (tableJsonObj.get("alias_name") != null)
				tableObject.setTableAliasName(String.valueOf(tableJsonObj.get("alias_name")));
			resJson.put("VariableName", tableObject.getTableName());
			resJson.put("SystemDefinedName", tableObject.getTableAliasName());
			resJson.put("VariableId", tableObject.getTableId());
			resJson.put("VariableLength", "0");
			
			// Only an arr_type_do of "Y", in any case, marks the node Unbounded.
			if(tableJsonObj.get("arr_type_do") != null && String.valueOf(tableJsonObj.get("arr_type_do")).equalsIgnoreCase("Y"))
				resJson.put("Unbounded", "Y");
			else
				resJson.put("Unbounded", "N");
			resJson.put("VarPrecision", "0");
			resJson.put("VariableType", "0");
			resJson.put("parentName", parentName); 
			resJson.put("MappingInfo", new org.json.simple.JSONArray());
			String mappedName = "";
			String treeName = "";
			// Under the application parent table the tree-name prefix is dropped. Its children are
			// named as if they were at the top level, e.g. "Child" rather than "Parent.Child".
			if(!parentTreeName.isEmpty() && !m_designerObj.getApplicationParentTable().isEmpty() && parentTreeName.equalsIgnoreCase(m_designerObj.getApplicationParentTable()))
				parentTreeName = "";
			// The mapped name for a child always uses the alias, e.g. "Parent.alias". The tree
			// name uses the table name when treeNameType is true and the alias otherwise.
			if(parentName!=null && !"".equalsIgnoreCase(parentName))  // Getting child objects from parent and child object is not a root object.
			{
				mappedName =  parentName+"."+tableObject.getTableAliasName();
				if(parentTreeName!=null && !"".equalsIgnoreCase(parentTreeName))
				{
					if(treeNameType)
						treeName =  parentTreeName+"."+tableObject.getTableName();
					else
						treeName =  parentTreeName+"."+tableObject.getTableAliasName();
				}
				else
				{
					if(treeNameType)
						treeName =  tableObject.getTableName();
					else
						treeName =  tableObject.getTableAliasName();
				}
			}
			else
			{ 
				// A top-level object is recorded as the application parent table only when an app
				// id is set and is not "0".
				if(!m_designerObj.getM_strAppId().isEmpty() && !"0".equals(m_designerObj.getM_strAppId()))
					m_designerObj.setApplicationParentTable(tableObject.getTableName());   //  This is required to get mapped status of user application parent table
				
				mappedName = tableObject.getTableName();
				if(treeNameType)
					treeName = tableObject.getTableName();
				else
					treeName = tableObject.getTableAliasName();
			}
			resJson.put("treeName", treeName);
			// Mapped status is checked by tree name against the mapped-object names of the
			// service's designer object.
			if(designerObj.getMappedObjects().contains(treeName))
			{
				resJson.put("isMapped", true);
				tableObject.setMapped(true);
			}
			else
			{
				boolean isMapped = false;
				// The application parent table also counts as mapped when any child_do entry's
				// name is in the mapped set. The loop stops at the first match.
				if(m_designerObj.getApplicationParentTable().equalsIgnoreCase(tableObject.getTableName()) && tableJsonObj.get("child_do")!=null)// If application parent table in child object, we need check its childs for mapping conditions.
				{
					org.json.simple.JSONArray childDoArr = (org.json.simple.JSONArray) tableJsonObj.get("child_do");
					JSONObject childDoJsonObj = new JSONObject();
					if(!childDoArr.isEmpty())
					{
						int j;
						for(j=0; j<childDoArr.size(); j++)
						{
							childDoJsonObj = (JSONObject) childDoArr.get(j);
							if(childDoJsonObj!=null && childDoJsonObj.containsKey("name"))
								if(designerObj.getMappedObjects().contains(String.valueOf(childDoJsonObj.get("name"))))
								{
									isMapped = true;
									break;
								}
						}
					}
				}	
				
				tableObject.setMapped(isMapped);
				resJson.put("isMapped", isMapped);
			}
			
			

			// Every node built here is marked with data object type "M".
			resJson.put("dataObjectType", "M");
			tableObject.setDataObjectType("M");
			tableObject.setTreeName(treeName);
			tableList.put(tableObject.getTableName(), tableObject);
			tableArr.add(resJson);
		}
	}
}

}
