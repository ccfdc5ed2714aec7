/*
 * A JSON object subclass declaring a name, a type and nested CustomParameter children.
 */
package com.garlevel.iforms.webservice;

import java.io.Serializable;
import java.util.List;

import org.json.simple.JSONObject;

public class CustomParameter extends JSONObject implements Serializable {

    private String m_strName;
    private String m_strType;
    private List<CustomParameter> m_lsParameters;
}
