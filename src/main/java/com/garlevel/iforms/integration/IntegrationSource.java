/*
 * Keeps a plugin name and a per-instance cache of IntegrationSource objects keyed by integration
 * type, filled lazily from ObjectFactory.
 */
package com.garlevel.iforms.integration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IntegrationSource implements Serializable {

    private String m_strPluginName;
    private final Map<String, IntegrationSource> sourceMap = new HashMap<String, IntegrationSource>();

    public String getM_strPluginName() {
        return m_strPluginName;
    }

    public void setM_strPluginName(String m_strPluginName) {
        this.m_strPluginName = m_strPluginName;
    }

    public IntegrationSource getIntegrationSource(String integrationType) {
        // Calls the factory only when the map has no entry or holds null; a null result is stored
        // but fetched again on the next call.
        if (sourceMap.get(integrationType) == null) {
            sourceMap.put(integrationType, ObjectFactory.getIntegrationSource(integrationType));
        }
        return sourceMap.get(integrationType);
    }
}
