/*
 * Holds the settings for one REST call without acting on them: scope type, creation mode, base
 * URI, resource path, request and response media types, operation, method index, authorization
 * XML, authentication type, a proxy flag and a custom method name. Each field is read and written
 * only through its own getter and setter pair, with no checks, defaults or conversions. String
 * fields stay null until they are set.
 */
package com.garlevel.iforms.webservice;

import java.io.Serializable;

public class RestfulServiceParams implements Serializable {

    private String m_strRestScopeType;
    private String m_strRestCreationMode;
    /**
     * Base URI and resource path are stored separately; nothing here joins them.
     */
    private String m_strBaseURI;
    private String m_strResourcePath;
    private String m_strRequestMediaType;
    private String m_strResponseMediaType;
    private String m_strOperation;
    /**
     * Kept as text; no numeric parsing or range check happens in this class.
     */
    private String m_strMethodIndex;
    /**
     * Stored as raw text; this class neither parses nor validates the XML.
     */
    private String m_strAuthorizationXml;
    private String m_strAuthenticationType;
    /**
     * Defaults to false. Its accessors are named isIsProxyEnabled and setIsProxyEnabled, so bean
     * tools see a property called isProxyEnabled.
     */
    private boolean isProxyEnabled;
    private String m_strMethodName;

    public String getM_strRestScopeType() {
        return m_strRestScopeType;
    }

    public void setM_strRestScopeType(String m_strRestScopeType) {
        this.m_strRestScopeType = m_strRestScopeType;
    }

    public String getM_strRestCreationMode() {
        return m_strRestCreationMode;
    }

    public void setM_strRestCreationMode(String m_strRestCreationMode) {
        this.m_strRestCreationMode = m_strRestCreationMode;
    }

    public String getM_strBaseURI() {
        return m_strBaseURI;
    }

    public void setM_strBaseURI(String m_strBaseURI) {
        this.m_strBaseURI = m_strBaseURI;
    }

    public String getM_strResourcePath() {
        return m_strResourcePath;
    }

    public void setM_strResourcePath(String m_strResourcePath) {
        this.m_strResourcePath = m_strResourcePath;
    }

    public String getM_strRequestMediaType() {
        return m_strRequestMediaType;
    }

    public void setM_strRequestMediaType(String m_strRequestMediaType) {
        this.m_strRequestMediaType = m_strRequestMediaType;
    }

    public String getM_strResponseMediaType() {
        return m_strResponseMediaType;
    }

    public void setM_strResponseMediaType(String m_strResponseMediaType) {
        this.m_strResponseMediaType = m_strResponseMediaType;
    }

    public String getM_strOperation() {
        return m_strOperation;
    }

    public void setM_strOperation(String m_strOperation) {
        this.m_strOperation = m_strOperation;
    }

    public String getM_strMethodIndex() {
        return m_strMethodIndex;
    }

    public void setM_strMethodIndex(String m_strMethodIndex) {
        this.m_strMethodIndex = m_strMethodIndex;
    }

    public String getM_strAuthorizationXml() {
        return m_strAuthorizationXml;
    }

    public void setM_strAuthorizationXml(String m_strAuthorizationXml) {
        this.m_strAuthorizationXml = m_strAuthorizationXml;
    }

    public String getM_strAuthenticationType() {
        return m_strAuthenticationType;
    }

    public void setM_strAuthenticationType(String m_strAuthenticationType) {
        this.m_strAuthenticationType = m_strAuthenticationType;
    }

    public boolean isIsProxyEnabled() {
        return isProxyEnabled;
    }

    public void setIsProxyEnabled(boolean isProxyEnabled) {
        this.isProxyEnabled = isProxyEnabled;
    }
    /**
     * Method name for Rest Custom Method
     * @return
     */
    public String getM_strMethodName() {
        // Returns null until setM_strMethodName is called.
        return m_strMethodName;
    }
    /**
     * Method name for Rest Custom Method
     * @param m_strMethodName
     */
    public void setM_strMethodName(String m_strMethodName) {
        this.m_strMethodName = m_strMethodName;
    }
    
}
