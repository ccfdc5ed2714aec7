/*
 * Models a web-service parameter as a JSON object whose keys name, type, scope, id, unbounded and
 * children hold its data, so it serializes directly as a tree node. Children come from one of two
 * readChildren overloads. One resolves a type name against the Types section of a XOM document and
 * recurses through each attribute's TypeName. The other walks an element's child elements and
 * recurses into those of type "11". A child's id is its parent's id, a comma, and an index, giving
 * paths such as "0,2,1".
 */
package com.garlevel.iforms.webservice;

import java.io.Serializable;
import java.util.List;

import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * This class represents Paremeter of Web Service
 */
public class Parameter extends JSONObject implements Serializable {
    
	/**
	 * Child list, also stored under the "children" key; it stays null until a readChildren call.
	 */
	private List<Parameter> m_lsParameters;

	private String m_strUnbounded;
    /**
     * This constructor will initialize the Parameter Object
     * @param pNode XOM Element having parameter information
     */
    public Parameter(Element pNode){
        // Sets no type, id or scope; readChildren assigns those after construction.
        put("name",pNode.getFirstChildElement("Name").getValue());
        put("unbounded", pNode.getFirstChildElement("Unbounded").getValue());
        m_strUnbounded = pNode.getFirstChildElement("Unbounded").getValue();
    }
    
    /**
     * This constructor will initialiaze the Parameter Object with name and type
     * @param name Name of Paramter
     * @param type Type of Parameter
     */
    public Parameter(String name, String type) {
        put("name",name);
        put("type",type);
    }
    /**
     * This method will replace node with node type object
     * @param pType
     * @param pNode
     * @param rootWS 
     */
    public void readChildren(String pType,Element pNode, Element rootWS) {
        m_lsParameters = new JSONArray();
        
        // Example: pType "Address" queries "Types/Address/Attributes/Attribute" relative to
        // rootWS.
        Nodes objChildNodes = rootWS.query("Types/" + pType + "/Attributes/Attribute");
        int iParamCount = objChildNodes.size();
        
        StringBuilder sbId = new StringBuilder(128);
        // This parameter's id must already be set, or getId throws NullPointerException.
        sbId.append(getId()).append(",");
        int iStart = sbId.length();
        
        for(int iParamIndex = 0;iParamIndex < iParamCount;iParamIndex++) {
            Element objChildNode = (Element)objChildNodes.get(iParamIndex);
            if (objChildNode.getFirstChildElement("Name").getValue().equalsIgnoreCase(
                    "reqObj")) {
                // A skipped attribute still uses up its index, so skipping index 1 under parent
                // "5" gives children "5,0" and "5,2".
                continue;
            }
            Parameter objChildParam = new Parameter(objChildNode);
            // The index is appended to the "id," prefix, and the delete after the add cuts the
            // builder back to the prefix for the next child.
            objChildParam.setId(sbId.append(iParamIndex).toString());
            objChildParam.setScope(getScope());
            // Children read from type definitions get a blank type and inherit their parent's
            // scope.
            objChildParam.setType("");
            String strTypeName = objChildNode.getFirstChildElement("TypeName").getValue();
            if (strTypeName.trim().length() > 0) {
                objChildParam.readChildren(strTypeName,objChildNode, rootWS);
            }
            m_lsParameters.add(objChildParam);
            sbId.delete(iStart,sbId.length());
        }
        put("children",getParameters());
    }
    
    /**
     * This method replaces the node with node type object.
     * @param pNode
     */
    public void readChildren(Element pNode) {
        m_lsParameters = new JSONArray();
        
        StringBuilder sbId = new StringBuilder(128);
        sbId.append(getId()).append(",");
        int iStart = sbId.length();
        
        Elements elems = pNode.getChildElements();
        for (int iParamIndex = 0;iParamIndex < elems.size();iParamIndex++) {
            // Counts the children already stored, so new ids continue after them: with two
            // existing children, element 0 under "P" gets id "P,2".
            int increment=0;
            if(get("children")!=null){
            	increment = ((List)get("children")).size();
            }
        	Element objParamNode = elems.get(iParamIndex); 
        	// Elements marked IsNested="Y" are skipped but still use up their index.
        	if(!"Y".equals(objParamNode.getAttributeValue("IsNested"))){
        	Parameter objChildParam = new Parameter(objParamNode.getLocalName(), objParamNode.getAttributeValue("ParamType"));
        	objChildParam.setId(sbId.append(iParamIndex+increment).toString());
        	objChildParam.setScope(objParamNode.getAttributeValue("ParamScope"));
            if("11".equals(objChildParam.getType())){
            	objChildParam.readChildren(objParamNode);
            }
            m_lsParameters.add(objChildParam);
            sbId.delete(iStart,sbId.length());
        	}
        }
        if(get("children")!=null){
        	// Existing children are put before the newly read ones, so earlier results are kept
        	// first.
        	getParameters().addAll(0,(List) get("children"));
        }
        put("children",getParameters());
    }
    
    /**
     * This method will return the child paremeters
     * @return 
     */
    public List<Parameter> getParameters() {
        return m_lsParameters;
    }
    /**
     * This method will return the name of the parameter
     * @return 
     */
    public String getName() {
        // The getters call toString on the stored value, so reading a key that was never put
        // throws NullPointerException.
        return get("name").toString();
    }
    public void setName(String pName) {
        put("name",pName);
    }
    public String getScope() {
        return get("scope").toString();
    }
    public void setScope(String pScope) {
        put("scope",pScope);
    }
    public String getId() {
        return get("id").toString();
    }
    public void setId(String pId) {
        put("id",pId);
    }
    public String getType() {
        return get("type").toString();
    }

    public void setType(String pType) {
        put("type",pType);
    }
	public String getM_strUnbounded() {
		return m_strUnbounded;
	}
	public void setM_strUnbounded(String m_strUnbounded) {
		this.m_strUnbounded = m_strUnbounded;
	}
}
