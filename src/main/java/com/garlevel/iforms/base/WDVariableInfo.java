/*
 * Describes one variable: its id, raw and localized names, numeric type code, length, precision
 * and display flags, plus, for complex variables, a tree of members. Instances come from XOM
 * elements whose attributes fill the fields, or from plain arguments. readChildren takes a
 * top-level complex variable and its member elements. It builds a WDVariableInfo for each member,
 * appends one JSON node per variable with name, Unbounded, a title such as Integer(2) and
 * Precision, and records direct member names in complexVarMap. makeComplexTree recurses into
 * deeper members to extend both the object tree and the JSON tree.
 */
package com.garlevel.iforms.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class WDVariableInfo implements Serializable
{
	private String  m_strId     = "";
	private String  m_strName   = "";
	private String  m_strSysName= "";
	private String  m_strType   = "";
	private String  m_strLength = "";
	private String  m_strPrecision = "";
	
	private boolean m_bDisplayed   = false;
	private String  m_strOrderBy   = "";
	private String  m_strLocalizedName =  "";
	/**
	 * True by default, so getM_strName prefers a non-empty localized name unless this is switched
	 * off.
	 */
	private boolean m_bShowLocalized = true;
	private String  m_strDisplayName = "";
	private boolean m_bRequiredError = false;
	private boolean m_bMandatory = false;
	/**
	 * Stays null until readChildren or makeComplexTree assigns a new list, so getM_lsChildren can
	 * return null before then.
	 */
	private List<WDVariableInfo> m_lsChildren;
	/**
	 * Set only on direct members by readChildren, as parent name, a dot and member name, e.g.
	 * Order.Amount. Deeper members built by makeComplexTree leave it null.
	 */
	private String m_strQualifiedName;
	/**
	 * Defaults to N; the element constructor replaces it only when an Unbounded attribute is
	 * present and non-empty.
	 */
	private String m_strUnbounded = "N";
	private boolean m_bNonNativeFlag = false;
	
	public WDVariableInfo(){}
    
	public WDVariableInfo(boolean pm_bShowLocalized)
	{
		m_bShowLocalized = pm_bShowLocalized;
	}
	/**
	 * Copies attributes straight from the element, and XOM returns null for a missing attribute,
	 * so these strings can end up null rather than empty. A null length is what later triggers the
	 * type-based default length.
	 */
	public WDVariableInfo(Element Variable)
	{
		m_strId = Variable.getAttributeValue("VariableId");
		m_strName = Variable.getAttributeValue("VariableName");
		m_strSysName = Variable.getAttributeValue("SystemDefinedName");
		m_strType = Variable.getAttributeValue("VariableType");
		m_strLength = Variable.getAttributeValue("VariableLength");
		m_strPrecision = Variable.getAttributeValue("VarPrecision");
		if(Variable.getAttributeValue("Unbounded")!= null && ! Variable.getAttributeValue("Unbounded").equalsIgnoreCase(""))
		{
			m_strUnbounded = Variable.getAttributeValue("Unbounded");
		}
		
		// Only the presence of NonNative counts; its value is never read.
		if( Variable.getAttribute("NonNative") != null )
			m_bNonNativeFlag = true;	
		
	}
    /**
     * The display name is copied from the raw name only when the variable is displayed; otherwise
     * it stays empty.
     */
    public WDVariableInfo(String pm_strId, String pm_strName, String pm_strType, boolean pm_bDisplayed)
	{
		m_strId = pm_strId;
		m_strName = pm_strName;
		m_strType = pm_strType;
		m_bDisplayed = pm_bDisplayed;
		if(pm_bDisplayed)
		    m_strDisplayName = m_strName;	
	}
    
	public WDVariableInfo(String pm_strId, String pm_strName, String pm_strType, boolean pm_bDisplayed, boolean pm_bMandatory)
	{
		m_strId = pm_strId;
		m_strName = pm_strName;
		m_strType = pm_strType;
		m_bDisplayed = pm_bDisplayed;
		m_bMandatory = pm_bMandatory;
		if(pm_bDisplayed)
		    m_strDisplayName = m_strName;	
	}

	public String getM_strLength() 
	{
		return m_strLength;
	}

	public void setM_strLength(String pm_strLength) 
	{
		this.m_strLength = pm_strLength;
	}
	public String getM_strPrecision() 
	{
		return m_strPrecision;
	}

	public void setM_strPrecision(String pm_strPrecision) 
	{
		this.m_strPrecision = pm_strPrecision;
	}
	/**
	 * Returns the localized name when localized display is on and that name is non-empty, else the
	 * raw name. readChildren uses this for JSON names, qualified names and map keys, so those
	 * follow the localized name when one is set.
	 */
	public String getM_strName() 
	{
		if(m_bShowLocalized && !m_strLocalizedName.equals(""))
			return m_strLocalizedName;
		return m_strName;
	}

	public void setM_strName(String pm_strName) 
	{
		this.m_strName = pm_strName;
	}

	public String getM_strType() 
	{
		return m_strType;
	}

	public void setM_strType(String pm_strType) 
	{
		this.m_strType = pm_strType;
	}

	/**
	 * Reads and writes the id field, which the element constructor fills from VariableId.
	 */
	public String getM_strVarId() 
	{
		return m_strId;
	}

	public void setM_strVarId(String pm_strVarId) 
	{
		this.m_strId = pm_strVarId;
	}

	public boolean isM_bDisplayed() 
	{
		return m_bDisplayed;
	}

	public void setM_bDisplayed(boolean pm_bDisplayed) 
	{
		this.m_bDisplayed = pm_bDisplayed;
	}	
	
	public String getM_strOrderBy() 
	{
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String pm_strOrderBy) 
	{
		this.m_strOrderBy = pm_strOrderBy;
	}

	public String getM_strLocalizedName() 
	{
		return m_strLocalizedName;
	}

	public void setM_strLocalizedName(String pm_strLocalizedName) 
	{
		this.m_strLocalizedName = pm_strLocalizedName;
	}

	public boolean isM_bShowLocalized() 
	{
		return m_bShowLocalized;
	}

	public void setM_bShowLocalized(boolean pm_bShowLocalized) 
	{
		this.m_bShowLocalized = pm_bShowLocalized;
	}

	public String getM_strDisplayName() 
	{
		return m_strDisplayName;
	}

	public void setM_strDisplayName(String pm_strDisplayName) 
	{
		this.m_strDisplayName = pm_strDisplayName;
	}

	public boolean isM_bRequiredError() 
	{
		return m_bRequiredError;
	}

	public void setM_bRequiredError(boolean pm_bRequiredError) 
	{
		this.m_bRequiredError = pm_bRequiredError;
	}

	public boolean isM_bMandatory() 
	{
		return m_bMandatory;
	}

	public void setM_bMandatory(boolean pm_bMandatory) 
	{
		this.m_bMandatory = pm_bMandatory;
	} 
	public String getM_strSysName() {
		return m_strSysName;
	}

	public void setM_strSysName(String m_strSysName) {
		this.m_strSysName = m_strSysName;
	}

	//add childrens information in WDVariableInfo
	public void readChildren(HashMap<String,List<String>> complexVarMap,Elements pChildren,JSONArray objJsonArray)
	{
		// A fresh list replaces any earlier children, so calling this twice rebuilds the tree
		// rather than appending to it.
		m_lsChildren = new ArrayList<WDVariableInfo>();
		StringBuilder sbTemp = new StringBuilder(128);
		sbTemp.append(getM_strName()).append(".");
		// iStart marks the end of the "Name." prefix. After each member the builder is cut back to
		// it, e.g. Order. becomes Order.Amount and then Order. again.
		int iStart = sbTemp.length();
		List<String> lsMembers = new ArrayList<String>();
		JSONObject objJson=new JSONObject();
		JSONArray objJsonArraytemp=new JSONArray();
		objJson.put("name", getM_strName());
		objJson.put("Unbounded", getM_strUnbounded());
		// The length falls back to a per-type default only when it is null; an empty string is
		// kept. Type 11 and unlisted codes leave it null, so the title reads e.g. Complex(null).
		String variableLength = getM_strLength();
		try 
		{
				if(variableLength == null)
				{
					switch(Integer.parseInt(getM_strType()))
					{
						  //Default length by variable type when none is given
						  case 3:
						  		  variableLength = "2";
						  		  break;
						  case 4:
						  		  variableLength = "4";
						  		  break;
						  case 6:
						  		  variableLength = "15";
						  		  break;
						  case 8:
						  		  variableLength = "12";
						  		  break;
						  case 10:
							      variableLength = "255";
							      break;
						  case 12:
							      variableLength = "5";
							      break;
						  case 15:
							      variableLength = "10";
							      break;
						  case 16:
							      variableLength = "8";
							      break;
						  case 18:
							      variableLength = "0";
							      break;
					}
				}
		}
		catch (Exception e) 
		{
			variableLength = getM_strLength();
		}
		// Title example: type 3 with no length gives Integer(2); type 10 with length 50 gives
		// Text(50).
		objJson.put("title", getDataFieldType(getM_strType()) + "(" + variableLength + ")");
		objJson.put("Precision", getM_strPrecision());
		// NonNative is written only on the top-level node, not on member nodes.
		if( isM_bNonNativeFlag() )
		{
			objJson.put("NonNative", "Y");
		}
		
		for( int iIndex = 0; iIndex < pChildren.size(); iIndex++)
		{
			JSONObject objJsontemp=new JSONObject();
			Element objFieldNode = pChildren.get(iIndex);
			WDVariableInfo objChild = new WDVariableInfo(objFieldNode);
			objChild.setM_strQualifiedName(sbTemp.append(objChild.getM_strName().toString()).toString());
			m_lsChildren.add(objChild);
			lsMembers.add(objChild.getM_strName());
			sbTemp.delete(iStart,sbTemp.length());
			objJsontemp.put("name", objChild.getM_strName());
			objJsontemp.put("Unbounded", objChild.getM_strUnbounded());
			 variableLength = objChild.getM_strLength();
			 try 
			 {			
					if(variableLength == null)
					{
						switch(Integer.parseInt(objChild.getM_strType()))
						{
							  //Default length by variable type when none is given
							  case 3:
							  		  variableLength = "2";
							  		  break;
							  case 4:
							  		  variableLength = "4";
							  		  break;
							  case 6:
							  		  variableLength = "15";
							  		  break;
							  case 8:
							  		  variableLength = "12";
							  		  break;
							  case 10:
								      variableLength = "255";
								      break;
							  case 12:
								      variableLength = "5";
								      break;
							  case 15:
								      variableLength = "10";
								      break;
							  case 16:
								      variableLength = "8";
								      break;
							  case 18:
								      variableLength = "0";
								      break;
						}
			 
					}
			}
					catch (Exception e) 
					{
						variableLength = objChild.getM_strLength();
				}
			objJsontemp.put("title", getDataFieldType(objChild.getM_strType()) + "(" + variableLength + ")");
			objJsontemp.put("Precision", objChild.getM_strPrecision());
			// Members with child elements get a nested children array from makeComplexTree, while
			// leaf members get no children key. The add below runs for every member despite its
			// indent.
			if(pChildren.get(iIndex).getChildElements().size()>0)
				makeComplexTree(pChildren.get(iIndex).getChildElements(),objJsontemp,objChild);
				objJsonArraytemp.add(objJsontemp);
			
		}
		objJson.put("children", objJsonArraytemp);
		objJsonArray.add(objJson);
		// Keyed by the name getM_strName chooses, so a later variable with the same name
		// overwrites the earlier entry. Only direct member names are listed, not deeper ones.
		complexVarMap.put(getM_strName(),lsMembers);
	}
	
	/**
	 * Recursively mirrors nested member elements into parent's child list and into a children
	 * array on objJsonNode. Unlike readChildren, it sets no qualified names, adds no NonNative key
	 * and records nothing in complexVarMap.
	 */
	public void makeComplexTree(Elements pChildren,JSONObject objJsonNode,WDVariableInfo parent)
	{
		JSONObject objJson=new JSONObject();
		JSONArray objJsonArraytemp=new JSONArray();
		// Replaces parent's child list on each call, so every level starts empty.
		parent.setM_lsChildren(new ArrayList<WDVariableInfo>());
		for( int iIndex = 0; iIndex < pChildren.size(); iIndex++)
		{
			JSONObject objJsontemp=new JSONObject();
			Element objFieldNode = pChildren.get(iIndex);
			WDVariableInfo objChild = new WDVariableInfo(objFieldNode);
			parent.getM_lsChildren().add(objChild);
			objJsontemp.put("name", objChild.getM_strName());
			objJsontemp.put("Unbounded", objChild.getM_strUnbounded());
			String variableLength = objChild.getM_strLength();
			 try 
			 {			 
					if(variableLength == null)
					{
						switch(Integer.parseInt(objChild.getM_strType()))
						{
							  //Default length by variable type when none is given
							  case 3:
							  		  variableLength = "2";
							  		  break;
							  case 4:
							  		  variableLength = "4";
							  		  break;
							  case 6:
							  		  variableLength = "15";
							  		  break;
							  case 8:
							  		  variableLength = "12";
							  		  break;
							  case 10:
								      variableLength = "255";
								      break;
							  case 12:
								      variableLength = "5";
								      break;
							  case 15:
								      variableLength = "10";
								      break;
							  case 16:
								      variableLength = "8";
								      break;
							  case 18:
								      variableLength = "0";
								      break;
						}
			 
					}
			}
					catch (Exception e) 
					{
						variableLength = objChild.getM_strLength();
				}
			
			objJsontemp.put("title", getDataFieldType(objChild.getM_strType()) + "(" + variableLength + ")");
			objJsontemp.put("Precision", objChild.getM_strPrecision());
			// The node is added before the recursion fills in its children. That still works
			// because the array holds the same object that the recursive call then changes.
			objJsonArraytemp.add(objJsontemp);
			if(pChildren.get(iIndex).getChildElements().size()>0)
				makeComplexTree(pChildren.get(iIndex).getChildElements(),objJsontemp,objChild);
				
		}
		// Called only when there are child elements, so the children array written here is never
		// empty in practice.
		objJsonNode.put("children", objJsonArraytemp);

	}
	
	
	
	public String getM_strQualifiedName() {
		return m_strQualifiedName;
	}

	public void setM_strQualifiedName(String qualifiedName) {
		m_strQualifiedName = qualifiedName;
	}

	public String getM_strUnbounded() {
		return m_strUnbounded;
	}

	public void setM_strUnbounded(String unbounded) {
		m_strUnbounded = unbounded;
	}

	public List<WDVariableInfo> getM_lsChildren() {
		return m_lsChildren;
	}

	public void setM_lsChildren(List<WDVariableInfo> mChildren) {
		m_lsChildren = mChildren;
	}
	/**
	 * Maps a numeric type code string to a label. Codes 10 and 18 and any unlisted code, such as
	 * 1, give Text. A null code throws NullPointerException at the first equals.
	 */
	public String getDataFieldType(String iType) 
	{
		String strDataType = "Text";
		if (iType.equals("2"))
			strDataType = "ExtObjId";
		else if (iType.equals("3"))
			strDataType = "Integer";
		else if (iType.equals("4"))
			strDataType = "Long";
		else if (iType.equals("6"))
			strDataType = "Float";
		else if (iType.equals("8"))
			strDataType = "Date";
		else if (iType.equals("10") || iType.equals("18"))
			strDataType = "Text";
		else if (iType.equals("11"))
			strDataType = "Complex";
		else if (iType.equals("12"))
			strDataType = "Boolean";
		else if (iType.equals("15"))
			strDataType = "ShortDate";
		
		
		return strDataType;
	}

	public boolean isM_bNonNativeFlag() {
		return m_bNonNativeFlag;
	}

	public void setM_bNonNativeFlag(boolean nonNativeFlag) {
		m_bNonNativeFlag = nonNativeFlag;
	}	
	
}
