/*
 * Holds one task template variable (its id, name, type code, entered value, label, order and
 * flags) and serializes it for the server. getSaveXML, getTaskDataXML and getTaskTemplateXML each
 * build an inner block of TemplateVariableId, TaskVariableName, Value and VariableType, then wrap
 * that block in a Data element. getTaskDataJson puts the same four facts into a JSON object under
 * the keys id, var_name, value and type. All four return an empty result for a variable whose id
 * is "-1", and getSaveXML also requires the modified flag to be "Y". compareTo orders instances by
 * ascending field order, so a list of them can be sorted with the standard sort methods.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXmlResponse;
import com.garlevel.wfdesktop.constants.WDCONST;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import nu.xom.Element;

import org.json.simple.JSONObject;

/***
 * This class is used to store the task template variable information and
 * provide getter and setter method to access information.
 *
 */
public class WDTaskTemplateInfo implements Serializable, Comparable {

    /**
     * Sent as TaskVariableName in the XML blocks and as var_name in the JSON object.
     */
    private String m_strFieldName;
    /**
     * Type code compared case-insensitively against the WDCONST.NG_VAR_* strings. It must be set
     * before serializing a variable whose id is not "-1", because each serializer calls
     * equalsIgnoreCase on it.
     */
    private String m_strFieldType;
    private String[] m_arrFieldOptions;
    /**
     * Starts as "" rather than null, so the trim and isEmpty checks and the XML building work on a
     * fresh instance. It holds the text that is sent, except that getTaskDataXML may rewrite an
     * unmodified date into database format.
     */
    private String m_strFieldInput = "";
    /**
     * The id "-1" works as a marker: every serializer returns an empty result for it. The
     * comparisons are written as "-1".equals(...), so a null id does not throw and is treated like
     * any other real id.
     */
    private String m_strFieldId;
    private String m_strControlType;
    private String m_strFieldDisplayName;
    /**
     * The only key compareTo uses.
     */
    private int m_intFieldOrder;
    private boolean m_boolIsReadOnly = false;
    /**
     * Only "Y" (in any case) lets getSaveXML produce output. getTaskDataXML reads the same flag to
     * decide whether a date is still in display format and needs converting. The default is "N",
     * so a new instance counts as unmodified.
     */
    private String m_strModified = "N";

    /**
     * To access m_strFieldName
     *
     * @return m_strFieldName
     */
    public String getM_strFieldName() {
        return m_strFieldName;
    }

    /**
     * @param m_strFieldName to set value for private member m_strFieldName.
     */
    public void setM_strFieldName(String m_strFieldName) {
        this.m_strFieldName = m_strFieldName;
    }

    /**
     * To access m_strFieldType
     *
     * @return m_strFieldType
     */
    public String getM_strFieldType() {
        return m_strFieldType;
    }

    /**
     * @param m_strFieldType to set value for private member m_strFieldType .
     */
    public void setM_strFieldType(String m_strFieldType) {
        this.m_strFieldType = m_strFieldType;
    }

    /**
     * To access m_arrFieldOptions
     *
     * @return String[] m_arrFieldOptions
     */
    public String[] getM_arrFieldOptions() {
        return m_arrFieldOptions;
    }

    /**
     * @param m_arrFieldOptions to set value for private member m_arrFieldOptions.
     */
    public void setM_arrFieldOptions(String[] m_arrFieldOptions) {
        this.m_arrFieldOptions = m_arrFieldOptions;
    }

    /**
     * To access m_strFieldInput
     *
     * @return m_strFieldInput
     */
    public String getM_strFieldInput() {
        return m_strFieldInput;
    }

    /**
     * @param m_strFieldInput to set value for private member m_strFieldInput.
     */
    public void setM_strFieldInput(String m_strFieldInput) {
        // For a date variable, getTaskDataXML treats this text as display format for as long as
        // the modified flag is not "Y".
        this.m_strFieldInput = m_strFieldInput;
    }

    /**
     * To access m_strFieldId
     *
     * @return m_strFieldId
     */
    public String getM_strFieldId() {
        return m_strFieldId;
    }

    /**
     * @param m_strFieldId to set value for private member m_strFieldId .
     */
    public void setM_strFieldId(String m_strFieldId) {
        this.m_strFieldId = m_strFieldId;
    }

    /**
     * To access m_intFieldOrder
     *
     * @return m_intFieldOrder
     */
    public int getM_intFieldOrder() {
        return m_intFieldOrder;
    }

    /**
     * @param m_intFieldOrder to set value for private member m_intFieldOrder .
     */
    public void setM_intFieldOrder(int m_intFieldOrder) {
        this.m_intFieldOrder = m_intFieldOrder;
    }

    /**
     * To access m_strControlType
     *
     * @return m_strControlType
     */
    public String getM_strControlType() {
        return m_strControlType;
    }

    /**
     * @param m_strControlType to set the value for the private member m_strControlType.
     */
    public void setM_strControlType(String m_strControlType) {
        this.m_strControlType = m_strControlType;
    }

    /**
     * To access m_strFieldDisplayName
     *
     * @return m_strFieldDisplayName
     */
    public String getM_strFieldDisplayName() {
        return m_strFieldDisplayName;
    }

    /**
     * @param m_strFieldDisplayName to set value for the private member m_strFieldDisplayName.
     */
    public void setM_strFieldDisplayName(String m_strFieldDisplayName) {
        this.m_strFieldDisplayName = m_strFieldDisplayName;
    }

    /**
     * To identify whether the field is readonly or not.
     *
     * @return m_boolIsReadOnly
     */
    public boolean isM_boolIsReadOnly() {
        return m_boolIsReadOnly;
    }

    /**
     * @param m_boolIsReadOnly to set value for private member m_boolIsReadOnly .
     */
    public void setM_boolIsReadOnly(boolean m_boolIsReadOnly) {
        this.m_boolIsReadOnly = m_boolIsReadOnly;
    }

    /**
     * To access m_strModified
     *
     * @return m_strModified
     */
    public String getM_strModified() {
        return m_strModified;
    }

    /**
     * @param m_strModified is used to set value for private member m_strModified .
     */
    public void setM_strModified(String m_strModified) {
        this.m_strModified = m_strModified;
    }

    /**
     * This method compares the current object with the specified object to
     * determine which one preferred ahead of other.
     *
     * @param obj passed object
     * @return a negative integer, zero, or a positive integer as the current
     * object  ordered less than, equal to, or greater than .
     */
    @Override
    public int compareTo(Object obj) {
        // The cast has no type check, so comparing with an object of any other class throws
        // ClassCastException. Example: orders 3 and 5 give 3 - 5 = -2, so the first instance sorts
        // ahead of the second.
        int orderId = ((WDTaskTemplateInfo) obj).getM_intFieldOrder();
        return m_intFieldOrder - orderId;
    }

    /**
     * This method returns the XML string containing data for inserting and
     * modifying the data.
     *
     * @return XML data to be sent to the server..
     * @throws Exception
     */
    public String getSaveXML() throws Exception {
        String returnXML = "";
        // Produces output only if the variable is marked modified ("Y", any case) and has a real
        // id. In every other case the method returns "".
        if (m_strModified.equalsIgnoreCase("Y") && !"-1".equals(m_strFieldId)) {

            IFormInputXml wfInputXml = new IFormInputXml();
            wfInputXml.appendTagAndValue("TemplateVariableId", m_strFieldId);
            wfInputXml.appendTagAndValue("TaskVariableName", m_strFieldName);
            // Dates are sent as the stored text with no conversion, unlike in getTaskDataXML.
            if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {
                wfInputXml.appendTagAndValue("Value", m_strFieldInput);
            } else {
                try {

                    if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_INT)) {

                        if (!m_strFieldInput.trim().isEmpty())
                            Integer.parseInt(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_LONG)) {
                        if (!m_strFieldInput.trim().isEmpty())
                            Long.parseLong(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_FLOAT)) {
                        if (!m_strFieldInput.trim().isEmpty())
                            Float.parseFloat(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_STRING)) {
                        if (m_strFieldInput.trim().length() >= 255) {
                            throw new Exception();
                        }
                    }
                } catch (Exception e) {
                    String fieldName = m_strFieldDisplayName;
                    if (fieldName.trim().isEmpty()) {
                        fieldName = m_strFieldName;
                    }

                }

                // A non-date value is first set as text in a XOM Value element and serialized with
                // toXML, which escapes characters such as & and <. IFormXmlResponse.getVal then
                // reads the Value tag back out of that XML, and its result is what gets appended.
                Element root = new Element("Value");
                root.appendChild(m_strFieldInput);
                IFormXmlResponse rootDataXml = new IFormXmlResponse(root.toXML());
                StringBuilder temp = new StringBuilder(rootDataXml.getVal("Value"));
                wfInputXml.appendTagAndValue("Value", temp.toString());
            }
            wfInputXml.appendTagAndValue("VariableType", m_strFieldType);
            IFormInputXml wfInputXmlParent = new IFormInputXml();

            String inputXml = wfInputXml.toString();
            // The outer Data wrapper is built only around an inner block that produced some text;
            // otherwise the method returns "".
            if (inputXml.equalsIgnoreCase(""))
                return "";
            // Final shape: a Data element whose content is the whole inner block, as returned by
            // IFormInputXml.toString.
            wfInputXmlParent.appendTagAndValue("Data", wfInputXml.toString());
            returnXML = wfInputXmlParent.toString();
        }
        return returnXML;
    }


    /**
     * Builds the same Data block as getSaveXML, but for every variable with a real id, whether it
     * was modified or not. dateFormat is the display date pattern without a time part, for example
     * "dd/MM/yyyy".
     */
    public String getTaskDataXML(String dateFormat) throws Exception {
        String returnXML = "";
        if (!"-1".equals(m_strFieldId)) {

            IFormInputXml wfInputXml = new IFormInputXml();
            wfInputXml.appendTagAndValue("TemplateVariableId", m_strFieldId);
            wfInputXml.appendTagAndValue("TaskVariableName", m_strFieldName);
            if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {

                // Unmodified dates are converted from the display format to the DB format
                if (!m_strModified.equalsIgnoreCase("Y")) {
                    // The time part is added here, so "dd/MM/yyyy" becomes the parse pattern
                    // "dd/MM/yyyy HH:mm:ss". An unmodified date must therefore include hours,
                    // minutes and seconds. Text that cannot be parsed raises a ParseException,
                    // which propagates out of the method.
                    dateFormat = dateFormat + " HH:mm:ss";
                    SimpleDateFormat dateformatObj = new SimpleDateFormat(dateFormat);
                    // Empty input skips parsing and goes out as an empty Value.
                    if (!m_strFieldInput.isEmpty()) {
                        Date dateValue = dateformatObj.parse(m_strFieldInput);
                        String strDBFormat = "yyyy-MM-dd HH:mm:ss";
                        // This overwrites the field itself. After the call the instance holds the
                        // yyyy-MM-dd HH:mm:ss text, and that is what later getters and serializers
                        // see.
                        m_strFieldInput = new SimpleDateFormat(strDBFormat).format(dateValue);
                    }
                }
                // A modified date skips the conversion and is sent exactly as entered.
                wfInputXml.appendTagAndValue("Value", m_strFieldInput);
            } else {
                try {

                    if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_INT)) {

                        if (!m_strFieldInput.trim().isEmpty())
                            Integer.parseInt(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_LONG)) {
                        if (!m_strFieldInput.trim().isEmpty())
                            Long.parseLong(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_FLOAT)) {
                        if (!m_strFieldInput.trim().isEmpty())
                            Float.parseFloat(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_STRING)) {
                        if (m_strFieldInput.trim().length() >= 255) {
                            throw new Exception();
                        }
                    }
                } catch (Exception e) {
                    String fieldName = m_strFieldDisplayName;
                    if (fieldName.trim().isEmpty()) {
                        fieldName = m_strFieldName;
                    }

                }

                Element root = new Element("Value");
                root.appendChild(m_strFieldInput);
                IFormXmlResponse rootDataXml = new IFormXmlResponse(root.toXML());
                StringBuilder temp = new StringBuilder(rootDataXml.getVal("Value"));
                wfInputXml.appendTagAndValue("Value", temp.toString());
            }
            wfInputXml.appendTagAndValue("VariableType", m_strFieldType);

            IFormInputXml wfInputXmlParent = new IFormInputXml();

            String inputXml = wfInputXml.toString();
            if (inputXml.equalsIgnoreCase(""))
                return "";
            wfInputXmlParent.appendTagAndValue("Data", wfInputXml.toString());
            returnXML = wfInputXmlParent.toString();
        }
        return returnXML;
    }

    /**
     * Returns an empty JSONObject, not null, for the id "-1". Every value, dates included, is
     * stored as raw text, without the XOM round trip the XML builders use.
     */
    public JSONObject getTaskDataJson(String dateFormat) throws Exception {

        JSONObject objTaskJson = new JSONObject();
        if (!"-1".equals(m_strFieldId)) {
            objTaskJson.put("id", m_strFieldId);
            objTaskJson.put("var_name", m_strFieldName);
            if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {
                objTaskJson.put("value", m_strFieldInput);
            } else {
                try {

                    if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_INT)) {

                        if (!m_strFieldInput.trim().isEmpty())
                            Integer.parseInt(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_LONG)) {
                        if (!m_strFieldInput.trim().isEmpty())
                            Long.parseLong(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_FLOAT)) {
                        if (!m_strFieldInput.trim().isEmpty())
                            Float.parseFloat(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_STRING)) {
                        if (m_strFieldInput.trim().length() >= 255) {
                            throw new Exception();
                        }
                    }
                } catch (Exception e) {
                    String fieldName = m_strFieldDisplayName;
                    if (fieldName.trim().isEmpty()) {
                        fieldName = m_strFieldName;
                    }
                }

                objTaskJson.put("value", m_strFieldInput);
            }
            objTaskJson.put("type", m_strFieldType);
        }
        return objTaskJson;

    }


    /**
     * This method return the XML containing information about the task.
     *
     * @return XML data containing information about the task/
     * @throws Exception
     */
    public String getTaskTemplateXML() throws Exception {
        // Builds the same Data block as getSaveXML without the modified check. Unlike
        // getTaskDataXML, it leaves dates unconverted and assigns no field of the instance.
        String returnXML = "";
        if (!"-1".equals(m_strFieldId)) {

            IFormInputXml wfInputXml = new IFormInputXml();
            wfInputXml.appendTagAndValue("TemplateVariableId", m_strFieldId);
            wfInputXml.appendTagAndValue("TaskVariableName", m_strFieldName);
            if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {
                wfInputXml.appendTagAndValue("Value", m_strFieldInput);
            } else {
                try {

                    if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_INT)) {

                        if (!m_strFieldInput.trim().isEmpty())
                            Integer.parseInt(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_LONG)) {
                        if (!m_strFieldInput.trim().isEmpty())
                            Long.parseLong(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_FLOAT)) {
                        if (!m_strFieldInput.trim().isEmpty())
                            Float.parseFloat(m_strFieldInput);
                    } else if (m_strFieldType.equalsIgnoreCase(WDCONST.NG_VAR_STRING)) {
                        if (m_strFieldInput.trim().length() >= 255) {
                            throw new Exception();
                        }
                    }
                } catch (Exception e) {
                    String fieldName = m_strFieldDisplayName;
                    if (fieldName.trim().isEmpty()) {
                        fieldName = m_strFieldName;
                    }

                }

                Element root = new Element("Value");
                root.appendChild(m_strFieldInput);
                IFormXmlResponse rootDataXml = new IFormXmlResponse(root.toXML());
                StringBuilder temp = new StringBuilder(rootDataXml.getVal("Value"));
                wfInputXml.appendTagAndValue("Value", temp.toString());
            }
            wfInputXml.appendTagAndValue("VariableType", m_strFieldType);

            IFormInputXml wfInputXmlParent = new IFormInputXml();

            String inputXml = wfInputXml.toString();
            if (inputXml.equalsIgnoreCase(""))
                return "";
            wfInputXmlParent.appendTagAndValue("Data", wfInputXml.toString());
            returnXML = wfInputXmlParent.toString();
        }
        return returnXML;
    }
}
