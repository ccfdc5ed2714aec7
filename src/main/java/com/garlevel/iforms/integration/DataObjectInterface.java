/*
 * Read-only view of a form entity, mostly its id, names, status, type, lock state and child
 * attribute list, plus one setter for the fetched-record count, which is kept as a String.
 */
package com.garlevel.iforms.integration;

import java.io.Serializable;
import java.util.List;

public interface DataObjectInterface extends Serializable
{
    public String getEntityId();

    public String getEntityName();

    public String getEntityAliasName();
    public String getEntityStatus();
    public String getEntityType();   
    public String getEntityLockStatus();

    public List<DataObjectInterface> getAttributeList();
    public boolean isM_bParentEntity();
    public boolean isM_bUnBound();
    public String getTotalRecordsFetched();
    public void setTotalRecordsFetched(String tot_Records);
    public String getM_strTableName();
}
