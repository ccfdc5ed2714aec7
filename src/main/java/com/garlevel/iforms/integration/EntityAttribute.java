/*
 * A FormEntity that also carries the properties of one data field: its value, length, precision,
 * database name, currency symbol, country code, and unique, read-only, identity and mandatory
 * flags. It inherits the id, names, status and attribute list of FormEntity, so it can sit in
 * another entity's attribute list as a DataObjectInterface. All members here are plain accessors
 * with no checks.
 */
package com.garlevel.iforms.integration;

import java.io.Serializable;

public class EntityAttribute extends FormEntity implements Serializable {

    /**
     * The four boolean flags default to false until a setter runs.
     */
    private boolean m_bUnique;
    private boolean m_bReadOnly;
    private boolean m_bIdentity;
    private String m_strValue;
    /**
     * Length and precision are kept as Strings and are never parsed here, so nothing in this class
     * checks that they hold numbers.
     */
    private String m_strLength;
    private String m_strPrecision;
    private boolean m_bMandatory;
    private String m_strCurrencySymbol;
     /**
      * Country code and currency symbol are stored side by side but set independently, and nothing
      * here ties one to the other.
      */
     private String m_strCountryCode;
    /**
     * @return the m_strDBName
     */
    public String getM_strDBName() {
        return m_strDBName;
    }

    /**
     * @param m_strDBName the m_strDBName to set
     */
    public void setM_strDBName(String m_strDBName) {
        this.m_strDBName = m_strDBName;
    }
     /**
      * Declared after its accessors; Java lets methods use a field declared later in the class.
      */
     private String m_strDBName;
     
      /**
     * @return the m_strCurrencySymbol
     */
    public String getM_strCurrencySymbol() {
        return m_strCurrencySymbol;
    }

    /**
     * @param m_strCurrencySymbol the m_strCurrencySymbol to set
     */
    public void setM_strCurrencySymbol(String m_strCurrencySymbol) {
        this.m_strCurrencySymbol = m_strCurrencySymbol;
    }
    
      public String getM_strCountryCode() {
        return m_strCountryCode;
    }

    /**
     * @param m_strCountryCode the m_strCountryCode to set
     */
    public void setM_strCountryCode(String m_strCountryCode) {
        this.m_strCountryCode = m_strCountryCode;
    }
     /**
     * @return the m_strPrecision
     */
    public String getM_strPrecision() {
        return m_strPrecision;
    }

    /**
     * @return the m_bMandatory
     */
    public boolean isM_bMandatory() {
        return m_bMandatory;
    }

    /**
     * @param m_bMandatory the m_bMandatory to set
     */
    public void setM_bMandatory(boolean m_bMandatory) {
        this.m_bMandatory = m_bMandatory;
    }

    /**
     * @param m_strPrecision the m_strPrecision to set
     */
    public void setM_strPrecision(String m_strPrecision) {
        this.m_strPrecision = m_strPrecision;
    }

    public boolean isM_bUnique() {
        return m_bUnique;
    }

    public void setM_bUnique(boolean m_bUnique) {
        this.m_bUnique = m_bUnique;
    }

    public boolean isM_bReadOnly() {
        return m_bReadOnly;
    }

    public void setM_bReadOnly(boolean m_bReadOnly) {
        this.m_bReadOnly = m_bReadOnly;
    }

    public boolean isM_bIdentity() {
        return m_bIdentity;
    }

    public void setM_bIdentity(boolean m_bIdentity) {
        this.m_bIdentity = m_bIdentity;
    }

    public String getM_strValue() {
        return m_strValue;
    }

    public void setM_strValue(String m_strValue) {
        this.m_strValue = m_strValue;
    }

    public String getM_strLength() {
        return m_strLength;
    }

    public void setM_strLength(String m_strLength) {
        this.m_strLength = m_strLength;
    }
}
