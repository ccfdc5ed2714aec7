package com.garlevel.iforms.webservice;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;

/**
 * This class represents the Operation of a Web Service.
 */
public class Operation implements Serializable{
    /**
     * Parameters are kept twice: in order in the list and by name in the map; addParameter keeps
     * both in step.
     */
    private String m_strOperationName;
    private List<Parameter> m_lsParameters;
    private Map<String,Parameter> m_hmParameters;
    
    /**
     * This constructor will initiate the object with operation name
     * @param pName operation Name
     */
    public Operation(String pName) {
        this.m_strOperationName = pName;
        // A JSONArray is used so the list can be serialized directly as JSON.
        m_lsParameters = new JSONArray();
        m_hmParameters = new HashMap<>();
    }
    
    /**
     * This method will return the Operation Name
     * @return operation name
     */
    public String getOperationName() {
        return m_strOperationName;
    }
    public void setOperationName(String m_strOperationName) {
        this.m_strOperationName = m_strOperationName;
    }

    public Parameter getParameter(String param) {
    	// Returns null when no parameter has that name.
    	return getM_hmParameters().get(param);
    }
    
    @Override
    public String toString() {
       return m_strOperationName;
    }
    /**
     * This method will return the Parameters of operation
     * @return parameter 
     */
    public List<Parameter> getParameters() {
        return m_lsParameters;
    }
    /**
     * This methid wil add the parameter to the oparation
     * @param pParm paremeter object
     */
    public void addParameter(Parameter pParm) {
        m_lsParameters.add(pParm);
        // A second parameter with the same name stays in the list but replaces the first in the
        // name map.
        getM_hmParameters().put(pParm.getName(),pParm);
    }
	public Map<String,Parameter> getM_hmParameters() {
		return m_hmParameters;
	}
	/**
	 * Replacing the map does not touch the list, so the two can then disagree.
	 */
	public void setM_hmParameters(Map<String,Parameter> m_hmParameters) {
		this.m_hmParameters = m_hmParameters;
	}
}
