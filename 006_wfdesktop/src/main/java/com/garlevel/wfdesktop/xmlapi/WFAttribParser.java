/*
 * Turns workflow XML into a WorkdeskModel of WorkdeskAttribute trees and stores that model in the
 * session's work item map. prepareWorkitemModel drives the flow. fillDataStructure builds a
 * template attribute map from the process-variable definition through createStructure and the
 * extract overloads. It then clones that map with copyHashMap, which registers each clone in the
 * model's variable id map under a "VariableId#VarFieldId" key, and walks the data XML with
 * extractFillData and fillArray to write values into those clones. Repeating attributes keep a
 * template record map at list index 0 and append one copied map per data record after it;
 * populateGeneralData fills header data from a third XML string, and tasks also get task details
 * and template data before the model is stored.
 */
package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WDGeneralData;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.baseclasses.WDTaskInfo;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.ParsingException;
import nu.xom.Text;

import org.xml.sax.XMLReader;

/**
 * Holds no instance state; every member is static and works only on the models, maps and request
 * passed in.
 */
public class WFAttribParser implements Serializable
{
	// Builder whose parser rejects DOCTYPE declarations, so no external entities are resolved.
	private static Builder createSafeBuilder()
	{
		// If the factory does not support the feature or the parser cannot be created, a default
		// Builder is returned instead, which does not carry the DOCTYPE restriction.
		try
		{
			SAXParserFactory factory=SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
			XMLReader reader=factory.newSAXParser().getXMLReader();
			return new Builder(reader);
		}
		catch(Exception ex)
		{
			return new Builder();
		}
	}
	
	/**
	 * Builds the template attribute map in place inside the model's existing attribute map, one
	 * top-level entry per child of the root's Attributes element. Parse and I/O failures are
	 * swallowed, keeping whatever entries were added so far; a root without an Attributes child
	 * makes the loop throw NullPointerException, which is not caught here.
	 */
	private static void createStructure(String defXml,WorkdeskModel workdeskModel,IFormSession iFormSession)
	{
		try
		{
			Builder builder=createSafeBuilder();
			Document document=builder.build(new StringReader(defXml));
			Element element=document.getRootElement();
			WiAttribHashMap structureMap=workdeskModel.getAttributeMap();
			
			String strDateFormat=iFormSession.getM_strDateFormat();
			// Each child node, including whitespace text between definitions, is passed on; the
			// map overload of extract ignores anything that is not an element.
			for(int cnt=0;cnt<element.getFirstChildElement("Attributes").getChildCount();cnt++)
			{	
				extract(element.getFirstChildElement("Attributes").getChild(cnt),structureMap,"",strDateFormat);
			}
		}
		catch(ParsingException ex)
		{
		}
		catch (IOException ex) 
		{
		}
		catch(java.lang.OutOfMemoryError ex)
		{
		}
	}
	
	
	/**
	 * Order matters: the template must exist before it is cloned, and the clone must exist before
	 * the data walk, because extractFillData finds attributes only through varIdMap, which
	 * copyHashMap has just pointed at the clones. The template stays in the model only until
	 * setAttributeMap replaces it with the filled clone, which is also returned; data XML that
	 * fails to parse leaves the clone with template values.
	 */
	public static WiAttribHashMap fillDataStructure(String processvariablesxml,String attributeDataXml,WorkdeskModel workdeskModel,IFormSession iFormSession)
	{	
		NGUtil.writeConsoleLog(null,"IFormViewer","Alex : "+processvariablesxml);
		NGUtil.writeConsoleLog(null,"IFormViewer","Alex : "+attributeDataXml);
		createStructure(processvariablesxml,workdeskModel,iFormSession);
		WiAttribHashMap structureMap=workdeskModel.getAttributeMap(); 
		LinkedHashMap varIdMap=workdeskModel.getVariableIdMap();
		String strDateFormat=iFormSession.getM_strDateFormat();
		// Passing varIdMap makes copyHashMap overwrite each var id entry with the fresh copy, so
		// values read from the data XML land in cloneAttribMap rather than in the template.
		WiAttribHashMap cloneAttribMap=copyHashMap(structureMap,varIdMap,strDateFormat);
		try
		{
			Builder builder=createSafeBuilder();
			Document document=builder.build(new StringReader(attributeDataXml));
			Element element=document.getRootElement();
			for(int cnt=0;cnt<element.getChildCount();cnt++)
			{
				// "0#0" only matters if a root child is text: the Text branch of extractFillData
				// then looks up that key. For element children the id is recomputed from the
				// element's own attributes.
				extractFillData(element.getChild(cnt),"0#0",varIdMap,cloneAttribMap,strDateFormat);
			}
		}
		catch(ParsingException ex)
		{
		}
		catch (IOException ex) 
		{
		}
		catch(java.lang.OutOfMemoryError ex)
		{
		}
		workdeskModel.setAttributeMap(cloneAttribMap);
		return cloneAttribMap;	
	}
	
	
	/**
	 * Walks one data node. An element is matched to an attribute by the key VariableId#VarFieldId,
	 * for example VariableId="5" and VarFieldId="2" give "5#2"; a missing attribute counts as
	 * empty, so an element with neither gives "#". The variableId parameter is used only when node
	 * is text, where it carries the enclosing element's key.
	 */
	public static void extractFillData(Node node,String variableId,LinkedHashMap varIdMap,WiAttribHashMap cloneAttribMap,String strDateFormat) throws IOException
	{
		if(node instanceof Element)
		{
			Element element=(Element)node;
			Attribute attrib=element.getAttribute("VariableId");
			String varfieldId;

			variableId=(attrib==null)?"":attrib.getValue();
			attrib=element.getAttribute("VarFieldId");
			varfieldId=(attrib==null)?"":attrib.getValue();
			variableId=variableId+"#"+varfieldId;
			WorkdeskAttribute wiAttrib=(WorkdeskAttribute)varIdMap.get(variableId);
			
			// An element whose key is not known yet gets a new attribute built from its own Type,
			// Length, Precision and Unbounded attributes; Type must be present or getValue() on
			// null throws. The attribute goes into varIdMap under the key and into cloneAttribMap
			// under the element's qualified name, so later elements with the same key reuse it.
			if(wiAttrib==null)
			{
				String type,length,precision,unbounded;
				attrib=element.getAttribute("Type");
				type=attrib.getValue();
				attrib=element.getAttribute("Length");
				length=(attrib==null)?"":attrib.getValue();
				attrib=element.getAttribute("Precision");
				precision=(attrib==null)?"":attrib.getValue();
				attrib=element.getAttribute("Unbounded");
				// Unbounded defaults to "N" here, so the equals checks below see a concrete value.
				unbounded=(attrib==null)?"N":attrib.getValue();

				wiAttrib=new WorkdeskAttribute(element.getQualifiedName(),type,length,unbounded,variableId,"",element.getQualifiedName(),strDateFormat,precision);
				varIdMap.put(variableId,wiAttrib);
				cloneAttribMap.put(element.getQualifiedName(),wiAttrib);
			}
			if(wiAttrib.getUnbounded().equals("Y"))
			{
				// Record list layout: index 0 holds the template map built from the definition,
				// and each data element appends one copy of it, so the first data record sits at
				// index 1.
				if(wiAttrib.getVarType().equals("11"))
				{
					ArrayList fillList=(ArrayList)wiAttrib.getAttribValue();
					WiAttribHashMap structMap=(WiAttribHashMap)fillList.get(0);
					// copyHashMap gets null for varIdMap so the record's attributes are not
					// registered by var id; they are reached only through this record map.
					WiAttribHashMap newMap=copyHashMap(structMap,null,strDateFormat);
					fillList.add(newMap);// Ading hashmap corresponding to record.

					for(int i=0;i<element.getChildCount();i++)
					{
						if(!(element.getChild(i) instanceof Element))
							continue;
						// Child attribute keys are the parent name joined to the child name with
						// "-", matching how extract named them, e.g. "Order" and child "Qty" give
						// "Order-Qty".
						String name=wiAttrib.getName()+"-"+((Element)element.getChild(i)).getQualifiedName();
						// Each child is filled on its own: a child name missing from the template
						// yields a null attribute, the exception that follows is caught and
						// logged, and the remaining children are still filled.
						try
						{
							WorkdeskAttribute newAttrib=(WorkdeskAttribute)newMap.get(name);
							fillArray(element.getChild(i),newAttrib,strDateFormat);
						}
						catch(Exception ex)
						{
							NGUtil.writeConsoleLog(null,"IFormViewer","Wrong XML Mapping for Variable: "+name);
						}
					}
					// Insertion order ids are stored as placeholder attributes under angle-bracket
					// keys, which no XML element name can produce, so they cannot clash with field
					// keys; a non-numeric value makes parseInt throw NumberFormatException out of
					// this method.
					attrib=element.getAttribute("InsertionOrderId");
					if(attrib!=null)
					{
						newMap.put("<INS_ORDER_ID>",getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
					attrib=element.getAttribute("MinInsertionOrderId");
					if(attrib!=null)
					{
						newMap.put("<MIN_INS_ORDER_ID>",getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
					attrib=element.getAttribute("MaxInsertionOrderId");
					if(attrib!=null)
					{
						newMap.put("<MAX_INS_ORDER_ID>",getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
				}
				else
				{
					// Unbounded simple attributes collect values: each text node under this
					// element, at any depth, reaches the Text branch of fillArray and is appended
					// to the attribute's list in document order.
					for(int i=0;i<element.getChildCount();i++)
					{
						fillArray(element.getChild(i),wiAttrib,strDateFormat);
					}											
				}
			}
			else
			{
				// A bounded element passes its own key down, so its text child sets this
				// attribute's value while nested elements are matched by their own keys.
				for(int i=0;i<element.getChildCount();i++)
				{
					extractFillData(element.getChild(i),variableId,varIdMap,cloneAttribMap,strDateFormat);
				}
			}			
		}
		else if(node instanceof Text)
		{
			Text text=(Text)node;			
			// Text whose variableId is not in varIdMap has no attribute to hold it and is
			// ignored.
			WorkdeskAttribute wiAttrib=(WorkdeskAttribute)varIdMap.get(variableId);
			if(wiAttrib!=null)
				wiAttrib.setValue(text.getValue());
		}		
	}
	
	/**
	 * Writes one data node into a given attribute, which, unlike in extractFillData, is found by
	 * name in a record or nested map rather than by var id. The caller must pass a non-null
	 * attribute; when a name lookup fails, the resulting exception is caught only in the unbounded
	 * record loops.
	 */
	public static void fillArray(Node node,WorkdeskAttribute wiAttrib,String strDateFormat)
	{
		if(node instanceof Element)
		{
			Element element=(Element)node;
			if(wiAttrib.getUnbounded().equals("Y"))
			{
				// Same record-append logic as extractFillData, used when an unbounded complex
				// attribute sits inside another record or nested map.
				if(wiAttrib.getVarType().equals("11"))
				{
					ArrayList fillList=(ArrayList)wiAttrib.getAttribValue();
					WiAttribHashMap structMap=(WiAttribHashMap)fillList.get(0);
					WiAttribHashMap newMap=copyHashMap(structMap,null,strDateFormat);
					fillList.add(newMap);// Ading hashmap corresponding to record.

					for(int i=0;i<element.getChildCount();i++)
					{
						String name="";
						// A text child is looked up under the attribute name joined to the record
						// element's own name; when no such key exists, the null attribute leads to
						// an exception that is caught and logged.
						if(element.getChild(i) instanceof Text)
						{
							name=wiAttrib.getName()+"-"+element.getQualifiedName();
						}
						else
						{
							name=wiAttrib.getName()+"-"+((Element)element.getChild(i)).getQualifiedName();
						}
						try
						{
							WorkdeskAttribute newAttrib=(WorkdeskAttribute)newMap.get(name);
							fillArray(element.getChild(i),newAttrib,strDateFormat);
						}
						catch(Exception ex)
						{
							NGUtil.writeConsoleLog(null,"IFormViewer","Wrong XML Mapping for Variable: "+name);
						}
					}
					
					Attribute attrib=element.getAttribute("InsertionOrderId");
					if(attrib!=null)
					{
						newMap.put("<INS_ORDER_ID>",getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
					// Max is read before Min here, the reverse of extractFillData; each key is
					// written independently, so the order does not change the result.
					attrib=element.getAttribute("MaxInsertionOrderId");
					if(attrib!=null)
					{
						newMap.put("<MAX_INS_ORDER_ID>",getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
					attrib=element.getAttribute("MinInsertionOrderId");
					if(attrib!=null)
					{
						newMap.put("<MIN_INS_ORDER_ID>",getIOIWdeskAttrib(Integer.parseInt(attrib.getValue())));
					}
				}
				else
				{
					for(int i=0;i<element.getChildCount();i++)
					{
						fillArray(element.getChild(i),wiAttrib,strDateFormat);
					}
				}
			}
			else if(wiAttrib.getVarType().equals("11"))
			{
				Object object=wiAttrib.getAttribValue();
				if(object instanceof WiAttribHashMap)
				{
					WiAttribHashMap fillMap=(WiAttribHashMap)wiAttrib.getAttribValue();
					for(int i=0;i<element.getChildCount();i++)
					{
						String name="";
						if(element.getChild(i) instanceof Text)
						{
							name=wiAttrib.getName()+"-"+element.getQualifiedName();
						}
						else
						{
							name=wiAttrib.getName()+"-"+((Element)element.getChild(i)).getQualifiedName();
						}
						WorkdeskAttribute newAttrib=(WorkdeskAttribute)fillMap.get(name);
						fillArray(element.getChild(i),newAttrib,strDateFormat);
					}
				}
			}
			else
			{
				// For other bounded attributes the element is unwrapped, so its text children
				// reach the Text branch below.
				for(int i=0;i<element.getChildCount();i++)
				{
					fillArray(element.getChild(i),wiAttrib,strDateFormat);
				}
			}
		}
		else if(node instanceof Text)
		{
			Text text=(Text)node;
			// Text under an unbounded attribute is appended to its list; under a bounded one it is
			// passed to setValue.
			if(wiAttrib.getUnbounded().equals("Y"))
			{
				ArrayList fillList=(ArrayList)wiAttrib.getAttribValue();
				fillList.add(text.getValue());
			}
			else
			{
				wiAttrib.setValue(text.getValue());
			}
		}
	}
	
	/**
	 * Copies an unbounded attribute's value list. For var type "11" the new list holds only
	 * fromlist's first element, the template map, as the same object, so recorded data rows are
	 * not carried over, and fromlist must be non-empty or get(0) throws. For other types every
	 * element is added to a new list, the elements themselves being shared.
	 */
	public static ArrayList copyArrayList(ArrayList fromlist,String varType,String strDateFormat)
	{
		ArrayList toReturn=new ArrayList();
		if(varType.equals("11"))
		{
			WiAttribHashMap arrHashMap=(WiAttribHashMap)fromlist.get(0);
			copyHashMap(arrHashMap,null,strDateFormat);
			toReturn.add(arrHashMap);
		}
		else
		{
			for(int cnt=0;cnt<fromlist.size();cnt++)
			{
				toReturn.add(fromlist.get(cnt));
			}
		}
		return toReturn;
	}
	
	
	/**
	 * Makes a new map with a new WorkdeskAttribute for each key of map1, keeping name, type,
	 * length, unbounded flag, var id, simple name and precision but taking strDateFormat from the
	 * caller. When varIdMap is given, each copy replaces the entry for its var id, and the map is
	 * handed down to nested bounded maps so their fields are registered too; unbounded lists go
	 * through copyArrayList, which registers nothing.
	 */
	public static WiAttribHashMap copyHashMap(WiAttribHashMap map1,LinkedHashMap varIdMap,String strDateFormat)
	{
		WiAttribHashMap toReturn=new WiAttribHashMap();
		Iterator itr=map1.keySet().iterator();
		while(itr.hasNext())
		{
			String key=(String)itr.next();
			WorkdeskAttribute wiAttrib=(WorkdeskAttribute)map1.get(key);
			String varType=wiAttrib.getVarType();
			String unbounded=wiAttrib.getUnbounded();
			WorkdeskAttribute newAttrib=new WorkdeskAttribute(wiAttrib.getName(),wiAttrib.getType(),wiAttrib.getLength(),unbounded,wiAttrib.getVarId(),null,wiAttrib.getSimpleName(),strDateFormat,wiAttrib.getPrecision());
			// Two attributes sharing a var id leave only the one copied last reachable through
			// varIdMap.
			if(varIdMap!=null)
				varIdMap.put(wiAttrib.getVarId(),newAttrib);			
			
			// The copy is created with a null value and gets it here according to its shape: a
			// list, a nested map, or a plain value.
			if(unbounded.equalsIgnoreCase("Y"))
			{
				ArrayList value=(ArrayList)wiAttrib.getAttribValue();
				ArrayList newArray=copyArrayList(value,varType,strDateFormat);
				newAttrib.setValue(newArray);
			}
			else
			{
				if(varType.equals("11"))
				{
					WiAttribHashMap value=(WiAttribHashMap)wiAttrib.getAttribValue();
					newAttrib.setValue(copyHashMap(value,varIdMap,strDateFormat));
				}
				else
				{
					// Plain values are shared by reference with map1's attribute.
					newAttrib.setValue(wiAttrib.getAttribValue());
				}			
			}
			toReturn.put(key,newAttrib);				
		}
		return toReturn;
	}
	
	
	/**
	 * Turns one definition element into an entry of parentMap keyed by the parent prefix plus the
	 * element's qualified name, e.g. prefix "Order-" and element Qty give "Order-Qty"; non-element
	 * nodes are ignored. Absent attributes read as empty strings, so a bounded element needs a
	 * Type of at least two characters, or substring(2) throws StringIndexOutOfBoundsException.
	 */
	public static void extract(Node node,WiAttribHashMap parentMap,String parent,String strDateFormat) throws IOException
	{
		if(node instanceof Element)
		{
			Element element=(Element)node;
			Attribute attrib;
			attrib=element.getAttribute("Type");
			String type=(attrib==null)?"":attrib.getValue();
			attrib=element.getAttribute("Length");
			String length=(attrib==null)?"":attrib.getValue();
			attrib=element.getAttribute("Precision");
			String precision=(attrib==null)?"":attrib.getValue();			
			attrib=element.getAttribute("Unbounded");
			String unbounded=(attrib==null)?"":attrib.getValue();
			attrib=element.getAttribute("VariableId");
			String variableId=(attrib==null)?"":attrib.getValue();
			attrib=element.getAttribute("VarFieldId");
			String varfieldId=(attrib==null)?"":attrib.getValue();
			// The key format matches extractFillData, e.g. "5#2", so the data walk can find the
			// clone of this attribute.
			variableId=variableId+"#"+varfieldId;
			
			// An unbounded definition reuses an existing entry's list when the same key appears
			// again, so repeated definitions share one list and its template map.
			if(unbounded.equalsIgnoreCase("Y"))
			{
				WorkdeskAttribute wiAttribute=(WorkdeskAttribute)parentMap.get(parent+element.getQualifiedName());
				ArrayList arrayList=null;
				if(wiAttribute==null)
				{
					arrayList=new ArrayList();
					WorkdeskAttribute wiAttrib=new WorkdeskAttribute(parent+element.getQualifiedName(),type,length,unbounded,variableId,arrayList,element.getQualifiedName(),strDateFormat,precision);
					parentMap.put(parent+element.getQualifiedName(),wiAttrib);
				}
				else
				{
					arrayList=(ArrayList)wiAttribute.getAttribValue();
				}				
				for(int i=0;i<element.getChildCount();i++)
				{
					// Child definitions go through the list overload with the prefix extended by
					// this element's name; the loop index is passed as count.
					extract(element.getChild(i),arrayList,parent+element.getQualifiedName()+"-",i,strDateFormat);
				}
			}
			else if(type.substring(2).equals("11"))
			{
				WiAttribHashMap tempMap=new WiAttribHashMap();
				WorkdeskAttribute wiAttrib=new WorkdeskAttribute(parent+element.getQualifiedName(),type,length,unbounded,variableId,tempMap,element.getQualifiedName(),strDateFormat,precision);
				parentMap.put(parent+element.getQualifiedName(),wiAttrib);
				for(int i=0;i<element.getChildCount();i++)
				{
					extract(element.getChild(i),tempMap,parent+element.getQualifiedName()+"-",strDateFormat);
				}
			}
			else 
			{
				WorkdeskAttribute wiAttrib=new WorkdeskAttribute(parent+element.getQualifiedName(),type,length,unbounded,variableId,"",element.getQualifiedName(),strDateFormat,precision);
				parentMap.put(parent+element.getQualifiedName(),wiAttrib);
				// A simple field keeps "" until a text child sets its value through the attribute
				// overload; element children are ignored.
				for(int i=0;i<element.getChildCount();i++)
				{
					extract(element.getChild(i),wiAttrib,strDateFormat);
				}
			}						
		}
	}
	
	/**
	 * Only text nodes matter here; each one is passed to setValue in document order.
	 */
	public static void extract(Node node,WorkdeskAttribute wiAttrib,String strDateFormat)
	{		
		if(node instanceof Text)
		{
			Text text=(Text)node;
			wiAttrib.setValue(text.getValue());
		}
	}	
	
	/**
	 * Builds the single template record at parentArray index 0, creating it while the list is
	 * still empty and reusing it afterwards, so every child element of an unbounded definition
	 * lands in that one map. Text directly under the unbounded element is appended to the list
	 * after the template. Type is required here: a missing Type attribute makes getValue() on null
	 * throw.
	 */
	public static void extract(Node node,ArrayList parentArray,String parent,int count,String strDateFormat) throws IOException
	{
		if(node instanceof Element)
		{
			Element element=(Element)node;
			Attribute attrib;
			attrib=element.getAttribute("Type");
			String type=attrib.getValue();
			attrib=element.getAttribute("Length");
			String length=(attrib==null)?"":attrib.getValue();
			attrib=element.getAttribute("Precision");
			String precision=(attrib==null)?"":attrib.getValue();			
			attrib=element.getAttribute("Unbounded");
			String unbounded=(attrib==null)?"":attrib.getValue();
			attrib=element.getAttribute("VariableId");
			String variableId=(attrib==null)?"":attrib.getValue();
			attrib=element.getAttribute("VarFieldId");
			String varfieldId=(attrib==null)?"":attrib.getValue();
			variableId=variableId+varfieldId;
			
			// A nested unbounded definition is added to the template map through the map overload
			// with the same prefix, so it gets its own list there.
			if(unbounded.equalsIgnoreCase("Y"))
			{
				WiAttribHashMap tempMap=new WiAttribHashMap();	
				if(parentArray.size()==0)
				{
					tempMap=new WiAttribHashMap();
					parentArray.add(tempMap);
				}						
				else
				{
					tempMap=(WiAttribHashMap)parentArray.get(0);
				}
				extract(node,tempMap,parent,strDateFormat);				
			}			
			else if(type.substring(2).equals("11"))
			{
				WiAttribHashMap tempMap=null;
				if(parentArray.size()==0)
				{
					tempMap=new WiAttribHashMap();
					parentArray.add(tempMap);
				}						
				else
				{
					tempMap=(WiAttribHashMap)parentArray.get(0);
				}
				WiAttribHashMap newTempMap=new WiAttribHashMap();				
				WorkdeskAttribute wiAttrib=new WorkdeskAttribute(parent+element.getQualifiedName(),type,length,unbounded,variableId,newTempMap,element.getQualifiedName(),strDateFormat,precision);
				tempMap.put(parent+element.getQualifiedName(),wiAttrib);
				for(int i=0;i<element.getChildCount();i++)
				{
					extract(element.getChild(i),newTempMap,parent+element.getQualifiedName()+"-",strDateFormat);
				}
			}
			else 
			{
				WiAttribHashMap tempMap=null;
				if(parentArray.size()==0)
				{
					tempMap=new WiAttribHashMap();
					parentArray.add(tempMap);
				}						
				else
				{
					tempMap=(WiAttribHashMap)parentArray.get(0);
				}
				WorkdeskAttribute wiAttrib= new WorkdeskAttribute(parent+element.getQualifiedName(),type,length,unbounded,variableId,"",element.getQualifiedName(),strDateFormat,precision);
				tempMap.put(parent+element.getQualifiedName(),wiAttrib);
				// Children go through the map overload, which acts only on elements, so text
				// inside this field does not become its template value.
				for(int i=0;i<element.getChildCount();i++)
				{
					extract(element.getChild(i),tempMap,parent,strDateFormat);
				}
			}						
		}
		else if(node instanceof Text)
		{
			Text text=(Text)node;
			parentArray.add(text.getValue());			
		}
	}
	
	
	/**
	 * Builds a fresh model for one work item or task and stores it in the session's WDWorkitems
	 * bean. The request must belong to an existing session holding "wDWorkitems", because
	 * getSession(false) returns null otherwise and the next call throws. Request parameters are
	 * HTML-escaped before use.
	 */
	public static void prepareWorkitemModel(HttpServletRequest request,String processvariablesxml,String strAttributeDataXml,String generaldata,IFormSession iFormSession)
	{
		String pid=IFormUtility.escapeHtml4(request.getParameter("processInstanceId"));
		String wid=IFormUtility.escapeHtml4(request.getParameter("workItemId"));
		String taskId=IFormUtility.escapeHtml4(request.getParameter("tid"));
		String subtaskid=IFormUtility.escapeHtml4(request.getParameter("subtaskId"));
		String activitytype=IFormUtility.escapeHtml4(request.getParameter("activityType"));
		HttpSession session=request.getSession(false);
		WDWorkitems wisessionbean=(WDWorkitems)session.getAttribute("wDWorkitems");
		LinkedHashMap workitemMap=wisessionbean.getWorkItems();						
		WorkdeskModel wdmodel=new WorkdeskModel();
	    // For the "TemplateTaskForm" form id no XML is parsed; the model's initial attribute map
	    // is only cloned, which still fills varIdMap through copyHashMap.
	    if(!"TemplateTaskForm".equals(iFormSession.getFid()))
	    {
	    	fillDataStructure(processvariablesxml,strAttributeDataXml,wdmodel,iFormSession);
	    }
	    else
	    {
	    	WiAttribHashMap structureMap=wdmodel.getAttributeMap(); 
			LinkedHashMap varIdMap=wdmodel.getVariableIdMap();
			String strDateFormat=iFormSession.getM_strDateFormat();
			WiAttribHashMap cloneAttribMap=copyHashMap(structureMap,varIdMap,strDateFormat);
			wdmodel.setAttributeMap(cloneAttribMap);
	    }			
		// General data must be read before the task block, which takes the task name, and in
		// fetchTaskTemplateData the activity and process ids, from it.
		populateGeneralData(wdmodel,generaldata);
		// A non-empty tid marks a task: a WorkItemBean is created from the request ids and the
		// task's details are read from the attribute data XML.
		if(taskId != null && !taskId.isEmpty())
		{
			wdmodel.setWorkitem(new WorkItemBean());
			wdmodel.getWorkitem().setProcessInstanceId(pid);
			wdmodel.getWorkitem().setWorkitemID(wid);
			wdmodel.getWorkitem().setTaskId(taskId);			
			wdmodel.getWorkitem().setSubTaskId(subtaskid);
			wdmodel.getWorkitem().setTaskName(wdmodel.getM_objGeneralData().getTaskName());
			IFormXMLParser TaskXmlResponse=new IFormXMLParser();
			TaskXmlResponse.SetInputXML(strAttributeDataXml);
			wdmodel.getWorkitem().setTaskAssignedTo(TaskXmlResponse.GetValueOf("AssignedTo"));
			wdmodel.getWorkitem().setTaskDueDate(TaskXmlResponse.getValueOf("DueDate"));
			wdmodel.getWorkitem().setTaskInitiatedBy(TaskXmlResponse.getValueOf("InitiatedBy"));
			wdmodel.getWorkitem().setTaskInitiatedOn(TaskXmlResponse.getValueOf("InitiatedOn"));
			if(taskId != null && !taskId.isEmpty())
			{
				// CanInitiate becomes "Y" only when getAssignedTo() matches the task's assignee,
				// ignoring case; otherwise it is left unset.
				if(wdmodel.getWorkitem().getAssignedTo() != null && wdmodel.getWorkitem().getAssignedTo().equalsIgnoreCase(wdmodel.getWorkitem().getTaskAssignedTo()))
				{
					wdmodel.getWorkitem().setCanInitiate("Y");
				}
				// Task type "2" carries a SubProcess value that is itself XML, parsed with a
				// second parser for the sub-process name, status, start time and work item id.
				if(TaskXmlResponse.getValueOf("TaskType") != null && !TaskXmlResponse.getValueOf("TaskType").equalsIgnoreCase("") && TaskXmlResponse.getValueOf("TaskType").equalsIgnoreCase("2"))
				{
					wdmodel.getWorkitem().setM_strTaskType(TaskXmlResponse.getValueOf("TaskType"));
					wdmodel.getWorkitem().setM_strTaskMode(TaskXmlResponse.getValueOf("TaskMode"));
					String strSubProcessTaskInfoData = TaskXmlResponse.getValueOf("SubProcess");
					if(strSubProcessTaskInfoData != null && !strSubProcessTaskInfoData.equalsIgnoreCase(""))
					{
						IFormXMLParser SubProcessTaskXmlResponse=new IFormXMLParser();
						SubProcessTaskXmlResponse.SetInputXML(strSubProcessTaskInfoData);
						wdmodel.getWorkitem().setM_strSubProcessName(SubProcessTaskXmlResponse.getValueOf("ProcessName"));
						wdmodel.getWorkitem().setM_strSubProcessCurrentStatus(SubProcessTaskXmlResponse.getValueOf("CurrentStatus"));
						wdmodel.getWorkitem().setM_strSubProcessInitiatedOn(SubProcessTaskXmlResponse.getValueOf("InitiatedOn"));
						wdmodel.getWorkitem().setM_strSubProcessWorkitemId(SubProcessTaskXmlResponse.getValueOf("WorkitemId"));
					}

				}
			}
		    // This overload fetches template data for each task; the overload without an
		    // IFormSession does so only for the "TaskForm" form id.
		    fetchTaskTemplateData(wdmodel,iFormSession,request);
		}
		else
		{
			// For a plain work item only the activity type from the request is added to the
			// general data.
			wdmodel.getM_objGeneralData().setM_strActivityType(activitytype);
		}
		// Key format is pid_wid for a work item and pid_wid_taskId for a task, e.g. "P1_7_3"; put
		// replaces any model already stored under the same key.
		if(taskId != null && !taskId.isEmpty())
		{
			workitemMap.put(pid+"_"+wid+"_"+taskId,wdmodel);
		}
		else
		{
			workitemMap.put(pid+"_"+wid,wdmodel);
		}
		wisessionbean.setWorkItems(workitemMap);
	}
	
	
	/**
	 * Same flow as the overload above, but the IFormSession is read from the session under the key
	 * given by getIFormSessionUID and must be present, or getFid() throws.
	 */
	public static void prepareWorkitemModel(HttpServletRequest request,String processvariablesxml,String strAttributeDataXml,String generaldata)
	{
		String pid=IFormUtility.escapeHtml4(request.getParameter("processInstanceId"));
		String wid=IFormUtility.escapeHtml4(request.getParameter("workItemId"));
		String taskId=IFormUtility.escapeHtml4(request.getParameter("tid"));
		String subtaskid=IFormUtility.escapeHtml4(request.getParameter("subtaskId"));
		String activitytype=IFormUtility.escapeHtml4(request.getParameter("activityType"));
		HttpSession session=request.getSession(false);
		IFormSession iFormSession=(IFormSession)session.getAttribute(IFormUtility.getIFormSessionUID(request));
		WDWorkitems wisessionbean=(WDWorkitems)session.getAttribute("wDWorkitems");
		LinkedHashMap workitemMap=wisessionbean.getWorkItems();						
		WorkdeskModel wdmodel=new WorkdeskModel();
	    if(!"TemplateTaskForm".equals(iFormSession.getFid()))
	    {
	    	fillDataStructure(processvariablesxml,strAttributeDataXml,wdmodel,iFormSession);
	    }
	    else
	    {
	    	WiAttribHashMap structureMap=wdmodel.getAttributeMap(); 
			LinkedHashMap varIdMap=wdmodel.getVariableIdMap();
			String strDateFormat=iFormSession.getM_strDateFormat();
			WiAttribHashMap cloneAttribMap=copyHashMap(structureMap,varIdMap,strDateFormat);
			wdmodel.setAttributeMap(cloneAttribMap);
	    }			
		populateGeneralData(wdmodel,generaldata);
		if(taskId != null && !taskId.isEmpty())
		{
			wdmodel.setWorkitem(new WorkItemBean());
			wdmodel.getWorkitem().setProcessInstanceId(pid);
			wdmodel.getWorkitem().setWorkitemID(wid);
			wdmodel.getWorkitem().setTaskId(taskId);			
			wdmodel.getWorkitem().setSubTaskId(subtaskid);
			wdmodel.getWorkitem().setTaskName(wdmodel.getM_objGeneralData().getTaskName());
			IFormXMLParser TaskXmlResponse=new IFormXMLParser();
			TaskXmlResponse.SetInputXML(strAttributeDataXml);
			wdmodel.getWorkitem().setTaskAssignedTo(TaskXmlResponse.GetValueOf("AssignedTo"));
			wdmodel.getWorkitem().setTaskDueDate(TaskXmlResponse.getValueOf("DueDate"));
			wdmodel.getWorkitem().setTaskInitiatedBy(TaskXmlResponse.getValueOf("InitiatedBy"));
			wdmodel.getWorkitem().setTaskInitiatedOn(TaskXmlResponse.getValueOf("InitiatedOn"));
			if(taskId != null && !taskId.isEmpty())
			{
				if(wdmodel.getWorkitem().getAssignedTo() != null && wdmodel.getWorkitem().getAssignedTo().equalsIgnoreCase(wdmodel.getWorkitem().getTaskAssignedTo()))
				{
					wdmodel.getWorkitem().setCanInitiate("Y");
				}
				if(TaskXmlResponse.getValueOf("TaskType") != null && !TaskXmlResponse.getValueOf("TaskType").equalsIgnoreCase("") && TaskXmlResponse.getValueOf("TaskType").equalsIgnoreCase("2"))
				{
					wdmodel.getWorkitem().setM_strTaskType(TaskXmlResponse.getValueOf("TaskType"));
					wdmodel.getWorkitem().setM_strTaskMode(TaskXmlResponse.getValueOf("TaskMode"));
					String strSubProcessTaskInfoData = TaskXmlResponse.getValueOf("SubProcess");
					if(strSubProcessTaskInfoData != null && !strSubProcessTaskInfoData.equalsIgnoreCase(""))
					{
						IFormXMLParser SubProcessTaskXmlResponse=new IFormXMLParser();
						SubProcessTaskXmlResponse.SetInputXML(strSubProcessTaskInfoData);
						wdmodel.getWorkitem().setM_strSubProcessName(SubProcessTaskXmlResponse.getValueOf("ProcessName"));
						wdmodel.getWorkitem().setM_strSubProcessCurrentStatus(SubProcessTaskXmlResponse.getValueOf("CurrentStatus"));
						wdmodel.getWorkitem().setM_strSubProcessInitiatedOn(SubProcessTaskXmlResponse.getValueOf("InitiatedOn"));
						wdmodel.getWorkitem().setM_strSubProcessWorkitemId(SubProcessTaskXmlResponse.getValueOf("WorkitemId"));
					}

				}
			}
			// Template data is fetched only for the "TaskForm" form id in this overload.
			if("TaskForm".equals(iFormSession.getFid()))
			{		 
				fetchTaskTemplateData(wdmodel,iFormSession,request);
			}
		}
		else
		{
			wdmodel.getM_objGeneralData().setM_strActivityType(activitytype);
		}
		if(taskId != null && !taskId.isEmpty())
		{
			workitemMap.put(pid+"_"+wid+"_"+taskId,wdmodel);
		}
		else
		{
			workitemMap.put(pid+"_"+wid,wdmodel);
		}
		wisessionbean.setWorkItems(workitemMap);
	}	
	/**
	 * Loads task template data for the model's current task into a new WDTaskInfo and attaches it
	 * to the model. The workitem and general data must already be set, and the task id must be a
	 * decimal integer, or parseInt throws NumberFormatException.
	 */
	public static void fetchTaskTemplateData(WorkdeskModel wdmodel,IFormSession m_objIformSession,HttpServletRequest request)
	{
		WDTaskInfo taskInfo=new WDTaskInfo(m_objIformSession);
		taskInfo.setM_intTaskId(Integer.parseInt(wdmodel.getWorkitem().getTaskId()));
		taskInfo.setM_strActivityId(wdmodel.getM_objGeneralData().getM_strActivityId());
		taskInfo.setM_strProcessDefId(wdmodel.getM_objGeneralData().getM_strProcessDefId());
		taskInfo.setM_strProcessInstanceId(wdmodel.getM_objGeneralData().getM_strProcessInstanceId());
		taskInfo.setM_strSubTaskId(IFormUtility.escapeHtml4(request.getParameter("subtaskId")));
		taskInfo.setM_strWorkitemId(wdmodel.getWorkitem().getWorkitemID());
		// The all-device flag is set before loading and checked again afterwards together with the
		// form type.
		taskInfo.setAllDeviceForm(true);
		taskInfo.getTemplateData();
		// For an "NGFORM" form the template list is put in the session under "TemplateTaskForm"
		// and in the IFormSession's task template map keyed by the iForm UID, then set back on
		// taskInfo, so all three refer to the list read from the session.
		if("NGFORM".equals(taskInfo.getM_strFormType()) && taskInfo.isAllDeviceForm())
		{
			request.getSession(false).setAttribute("TemplateTaskForm", taskInfo.getM_arrTaskTemplateInfo());
			ArrayList list=(ArrayList) request.getSession(false).getAttribute("TemplateTaskForm");
			m_objIformSession.getM_ObjIFormsInfo().getM_hmTaskTemplate().put(IFormUtility.getIFormUID(request), list);
			taskInfo.setM_arrTaskTemplateInfo(list);
		}
		wdmodel.setM_objTaskInfo(taskInfo);
	}
	/**
	 * Same as fetchTaskTemplateData but takes each id from request parameters (tid, ActivityId,
	 * ProcessDefId, pid, subtaskId, wid) instead of the model, so the model needs no workitem or
	 * general data; a missing or non-numeric tid makes parseInt throw.
	 */
	public static void fetchProcessSpecificTaskTemplateData(WorkdeskModel wdmodel,IFormSession m_objIformSession,HttpServletRequest request)
	{
		WDTaskInfo taskInfo=new WDTaskInfo(m_objIformSession);
		taskInfo.setM_intTaskId(Integer.parseInt(IFormUtility.escapeHtml4(request.getParameter("tid"))));
		taskInfo.setM_strActivityId(IFormUtility.escapeHtml4(request.getParameter("ActivityId")));
		taskInfo.setM_strProcessDefId(IFormUtility.escapeHtml4(request.getParameter("ProcessDefId")));
		taskInfo.setM_strProcessInstanceId(IFormUtility.escapeHtml4(request.getParameter("pid")));
		taskInfo.setM_strSubTaskId(IFormUtility.escapeHtml4(request.getParameter("subtaskId")));
		taskInfo.setM_strWorkitemId(IFormUtility.escapeHtml4(request.getParameter("wid")));
		taskInfo.setAllDeviceForm(true);
		taskInfo.getTemplateData();
		if("NGFORM".equals(taskInfo.getM_strFormType()) && taskInfo.isAllDeviceForm())
		{
			request.getSession(false).setAttribute("TemplateTaskForm", taskInfo.getM_arrTaskTemplateInfo());
			ArrayList list=(ArrayList) request.getSession(false).getAttribute("TemplateTaskForm");
			m_objIformSession.getM_ObjIFormsInfo().getM_hmTaskTemplate().put(IFormUtility.getIFormUID(request), list);
			taskInfo.setM_arrTaskTemplateInfo(list);
		}
		wdmodel.setM_objTaskInfo(taskInfo);
	}
	
	/**
	 * Replaces the model's general data with a new WDGeneralData and fills it from the general
	 * data XML. The new object is attached before parsing, so the model keeps a general data
	 * object even when parsing fails. Any exception, such as a missing required child or a
	 * non-numeric SiteId, is swallowed and stops the fill at that point, leaving later fields
	 * unset.
	 */
	public static void populateGeneralData(WorkdeskModel wdmodel,String generaldata)
	{
		WDGeneralData wDGeneralData=new WDGeneralData();
		wdmodel.setM_objGeneralData(wDGeneralData);
		nu.xom.Document doc;
		Element rootNode;
		try
		{
			nu.xom.Builder parser=createSafeBuilder();
			doc=parser.build(new StringReader(generaldata));
			rootNode=doc.getRootElement();
			Element valueElement=null;
			// Fields read without a null check are required: getFirstChildElement returns null for
			// a missing child, and the first one missing ends the fill.
			wDGeneralData.setM_strActivityId(rootNode.getFirstChildElement("ActivityId").getValue());
			wDGeneralData.setM_strProcessDefId(rootNode.getFirstChildElement("ProcessDefId").getValue());
			wDGeneralData.setM_strProcessInstanceId(rootNode.getFirstChildElement("ProcessInstanceId").getValue());
			wDGeneralData.setM_strWorkitemId(rootNode.getFirstChildElement("WorkitemId").getValue());
			wDGeneralData.setM_strJsessionId(rootNode.getFirstChildElement("JsessionId").getValue());
			wDGeneralData.setM_strCreatedDateTime(rootNode.getFirstChildElement("CreatedDateTime").getValue());
			wDGeneralData.setM_strIntroducedBy(rootNode.getFirstChildElement("IntroducedBy").getValue());
			wDGeneralData.setM_strAssignmentType(rootNode.getFirstChildElement("AssignmentType").getValue());
			wDGeneralData.setM_strDBType(rootNode.getFirstChildElement("DBType").getValue());
			wDGeneralData.setM_strUserName(rootNode.getFirstChildElement("UserName").getValue());	
			wDGeneralData.setM_strJTSIP(rootNode.getFirstChildElement("JTSIP").getValue());
			wDGeneralData.setM_strJTSPORT(rootNode.getFirstChildElement("JTSPORT").getValue());
			wDGeneralData.setM_strDMSSessionId(rootNode.getFirstChildElement("DMSSessionId").getValue());
			wDGeneralData.setM_strEngineName(rootNode.getFirstChildElement("EngineName").getValue());
			wDGeneralData.setM_strBatchSize(rootNode.getFirstChildElement("BatchSize").getValue());
			wDGeneralData.setM_strServletPath(rootNode.getFirstChildElement("ServletPath").getValue());
			wDGeneralData.setM_strProcessName(rootNode.getFirstChildElement("ProcessName").getValue());
			wDGeneralData.setM_strProcessVersion(rootNode.getFirstChildElement("ProcessVersion").getValue());
			wDGeneralData.setM_strProcessDefId(rootNode.getFirstChildElement("ProcessDefId").getValue());
			wDGeneralData.setM_strActivityName(rootNode.getFirstChildElement("ActivityName").getValue());			
			wDGeneralData.setM_strQueryActivityName(rootNode.getFirstChildElement("QueryActivityName").getValue());
			wDGeneralData.setM_strQueueName(rootNode.getFirstChildElement("QueueName").getValue());
			// The form index comes from the FormName element.
			wDGeneralData.setM_strFormIndex(rootNode.getFirstChildElement("FormName").getValue());			
			// The JNDI server name is taken from the same JTSIP element as the JTS address.
			wDGeneralData.setM_strJNDIServerName(rootNode.getFirstChildElement("JTSIP").getValue());
			wDGeneralData.setM_iSiteId(Integer.valueOf(rootNode.getFirstChildElement("SiteId").getValue()));
			wDGeneralData.setM_iVolId(Integer.valueOf(rootNode.getFirstChildElement("VolumeId").getValue()));
			// NoOfRecordsToFetch, FolderId, Mode, TaskId, TaskName and SubTaskId are optional and
			// are set only when present.
			if(rootNode.getFirstChildElement("NoOfRecordsToFetch")!=null)
			{
				wDGeneralData.setNoOfRecordToFetch(rootNode.getFirstChildElement("NoOfRecordsToFetch").getValue());
			}
			valueElement=rootNode.getFirstChildElement("FolderId");
			if(valueElement!=null)
			wDGeneralData.setM_strFolderId(valueElement.getValue());	
			valueElement=rootNode.getFirstChildElement("Mode");
			if(valueElement!=null)
			wDGeneralData.setM_strMode(valueElement.getValue());
			
			valueElement=rootNode.getFirstChildElement("TaskId");
			if(valueElement!=null)
				wDGeneralData.setTaskId(valueElement.getValue());
			valueElement=rootNode.getFirstChildElement("TaskName");
			if(valueElement!=null)
			wDGeneralData.setTaskName(valueElement.getValue());
			valueElement=rootNode.getFirstChildElement("SubTaskId");
			if(valueElement!=null)
			wDGeneralData.setSubTaskId(valueElement.getValue());
			wDGeneralData.setM_strAppServerType(rootNode.getFirstChildElement("AppServerType").getValue());
			Element element=rootNode.getFirstChildElement("DocumentTypes");
			Elements elements=element.getChildElements("DocumentType");
			WFDocument wfDocument=null;
			// This is the document list of the WDGeneralData attached above; clearing it first
			// limits it to the documents of this XML.
			ArrayList arrDocInfo=wdmodel.getM_objGeneralData().getM_arrDocInfo();
			arrDocInfo.clear();
			// One WFDocument per DocumentType child, each of which must have all eight child
			// elements read below.
			for(int i=0; i < elements.size();i++)
			{
				wfDocument=new WFDocument();
				wfDocument.setM_strDocId(elements.get(i).getFirstChildElement("DocId").getValue());
				wfDocument.setM_strDocName(elements.get(i).getFirstChildElement("DocName").getValue());
				wfDocument.setM_strDocType(elements.get(i).getFirstChildElement("DocType").getValue());
				wfDocument.setM_strDocTypeName(elements.get(i).getFirstChildElement("DocTypeName").getValue());
				wfDocument.setM_strNoOfPages(elements.get(i).getFirstChildElement("NoOfPages").getValue());
				wfDocument.setM_strCreationDateTime(elements.get(i).getFirstChildElement("CreationDateTime").getValue());
				wfDocument.setM_strCheckoutStatus(elements.get(i).getFirstChildElement("CheckoutStatus").getValue());
				wfDocument.setM_strCheckoutBy(elements.get(i).getFirstChildElement("CheckoutBy").getValue());
				arrDocInfo.add(wfDocument);
			}
			// Read last, so it is set only if every earlier step succeeded.
			wDGeneralData.setM_strNoOfDocType(rootNode.getFirstChildElement("NoOfDocType").getValue());			
		}
		catch(Exception e)
		{
		}
	}	
	
	
	
	// Placeholder attribute that only carries an insertion order id.
	public static WorkdeskAttribute getIOIWdeskAttrib(int insertionOrderId)
	{
		// Type "321", length "0" and unbounded "N" are fixed; name, var id and date format are
		// empty.
		WorkdeskAttribute attribute=new WorkdeskAttribute("","321","0","N","","","","","");
		attribute.setInsertionOrderId(insertionOrderId);
		return attribute;
	}
}
