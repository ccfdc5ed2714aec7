package com.garlevel.iforms.webservice;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class represents the Service of Web Service
 */
public class Service implements Serializable{
    private String strServiceName;
    private String m_strWSDL;
    private boolean isRestService=false;
    private RestfulServiceParams m_objRestParams;

    private String [] m_strOperations;
    private Map<String,Operation> m_hmOperations;
    /**
     * This constructor will initialize the Service with service name
     * @param pName 
     */
    public Service(String pName) {
        this.strServiceName = pName;
        m_hmOperations = new HashMap<>();
    }
    
    public Operation getOperation(String pOprn) {
        return m_hmOperations.get(pOprn);
    }
 
    /**
     * This method will return the Service Name
     * @return Name of Service
     */
    public String getServiceName() {
        return strServiceName;
    }

    public void setServiceName(String strServiceName) {
        this.strServiceName = strServiceName;
    }
    /**
     * This method will return the WSDL location
     * @return WSDL location
     */
    public String getWSDL() {
        return m_strWSDL;
    }

    public void setWSDL(String strWSDL) {
        this.m_strWSDL = strWSDL;
    }
    
    @Override
    public String toString() {
        return strServiceName;
    }
   /**
    * This Method will return the list of operatoins 
    * @return list of operations 
    */
    public String[] getOperations() {
    	// The key array is built once, on first call with a non-empty map, and cached; operations
    	// added later are missing from it.
    	if(m_strOperations == null && !m_hmOperations.isEmpty()){
    		Set<String> objTempSet = m_hmOperations.keySet();
    		m_strOperations = objTempSet.toArray(new String[objTempSet.size()]);
    	}
        // Returns null while no operation has been added.
        return m_strOperations;
    }
    /**
     * This method will add the operation to service
     * @param pOprnMap 
     */
    public void addOperation(Operation pOprnMap) {    
        // Operations are keyed by name, so adding one with an existing name replaces it.
        m_hmOperations.put(pOprnMap.getOperationName(),pOprnMap);
    }

	public boolean isIsRestService() {
		return isRestService;
	}

	public void setIsRestService(boolean isRestService) {
		this.isRestService = isRestService;
	}

	public RestfulServiceParams getM_objRestParams() {
		return m_objRestParams;
	}

	public void setM_objRestParams(RestfulServiceParams m_objRestParams) {
		this.m_objRestParams = m_objRestParams;
	}
	
}
