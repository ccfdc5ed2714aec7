/*
 * Serializable implementation of DataObjectInterface that describes one entity in a form: id,
 * name, alias, status, lock state, type, keys, table name, an unbound flag and the fetched-record
 * count. Its attributes live in a list of DataObjectInterface, so the list can hold
 * EntityAttribute objects or other FormEntity instances and build a nested structure. Values are
 * stored as given, with no validation.
 */
package com.garlevel.iforms.integration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormEntity implements DataObjectInterface, Serializable
{

    private String m_strEntityId;
    private String m_strEntityName;
    private String m_strEntityAliasName;
    private String m_strEntityStatus;
    private String m_strEntityLockStatus;
    /**
     * Set to false explicitly; m_bUnBound gets the same default implicitly.
     */
    private boolean m_bParentEntity = false;
    private String m_strEntityType;
    private String m_strPrimaryKey;
    private String m_strForeignKey;
    /**
     * The record count is a String, so callers must convert it before doing arithmetic.
     */
    private String m_strTotalFetched;
    private boolean m_bUnBound;
    private String m_strTableName;

    public boolean isM_bUnBound() {
        return m_bUnBound;
    }

    /**
     * Named setM_bunBound, unlike the getter isM_bUnBound, though both act on the m_bUnBound
     * field.
     */
    public void setM_bunBound(boolean m_bunBound) {
        this.m_bUnBound = m_bunBound;
    }

    /**
     * @return the m_strPrimaryKey
     */
    public String getM_strPrimaryKey() {
        return m_strPrimaryKey;
    }

    /**
     * @param m_strPrimaryKey the m_strPrimaryKey to set
     */
    public void setM_strPrimaryKey(String m_strPrimaryKey) {
        this.m_strPrimaryKey = m_strPrimaryKey;
    }

    /**
     * Created empty with each instance and never replaced, since there is no setter for it;
     * attributes are added through the list that getAttributeList returns.
     */
    private List<DataObjectInterface> m_arrAttribList = new ArrayList<DataObjectInterface>();

    public boolean isM_bParentEntity() {
        return m_bParentEntity;
    }

    public String getM_strForeignKey() {
        return m_strForeignKey;
    }

    public void setM_strForeignKey(String m_strForeignKey) {
        this.m_strForeignKey = m_strForeignKey;
    }

    public void setM_bParentEntity(boolean m_bParentEntity) {
        this.m_bParentEntity = m_bParentEntity;
    }

    public void setEntityId(String Id) {
        m_strEntityId = Id;
    }

    public void setEntityName(String Name) {
        m_strEntityName = Name;
    }

    public void setEntityAliasName(String AliasName) {
        m_strEntityAliasName = AliasName;
    }

    public void setEntityStatus(String Status) {
        m_strEntityStatus = Status;
    }

    public void setEntityLockStatus(String LockStatus) {
        m_strEntityLockStatus = LockStatus;
    }

    public void setM_strEntityType(String EntityType) {
        m_strEntityType = EntityType;
    }

    public String getEntityId() {
        return m_strEntityId;
    }

    public String getEntityName() {
        return m_strEntityName;
    }

    public String getEntityAliasName() {
        return m_strEntityAliasName;
    }

    public String getEntityStatus() {
        return m_strEntityStatus;
    }

    public String getEntityLockStatus() {
        return m_strEntityLockStatus;
    }

    /**
     * Returns the internal list as a raw List rather than a copy, so whatever callers add or
     * remove changes this entity.
     */
    public List getAttributeList() {
        return m_arrAttribList;
    }

    public String getEntityType() {
        return this.m_strEntityType;
    }

    public String getTotalRecordsFetched() {
        return m_strTotalFetched;
    }

    public void setTotalRecordsFetched(String tot_Records) {
        this.m_strTotalFetched = tot_Records;
    }

    /**
     * @return the m_strTableName
     */
    public String getM_strTableName() {
        return m_strTableName;
    }

    /**
     * @param m_strTableName the m_strTableName to set
     */
    public void setM_strTableName(String m_strTableName) {
        this.m_strTableName = m_strTableName;
    }
}
