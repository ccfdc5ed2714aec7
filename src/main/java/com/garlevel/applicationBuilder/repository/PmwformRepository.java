/*
 * Spring Data JPA repository over PMWFORM_TABLE, where a form is identified by ProcessDefId
 * together with FormId. Listing, counting, lookup, delete and buffer update restrict rows to
 * DeviceType 'A' or 'M', while formExist and fetchData check only the process and the name or id.
 * The list queries project ten columns into Object[] rows and leave out FormBuffer, which the
 * SELECT * queries include and saveFormBuffer writes.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.Pmwform;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PmwformRepository extends JpaRepository<Pmwform,Integer> {
    /**
     * Each Object[] holds the columns in select order: index 0 FormId, 1 FormName, 2 isEncrypted,
     * through 9 LastModifiedby; any code reading the array depends on that order, so reordering
     * the list shifts every index.
     */
    @Query(value = "SELECT FormId,FormName,isEncrypted,DeviceType,FormType,ExistingFormId,LastModifiedOn,Createddatetime,Createdby,LastModifiedby FROM PMWFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=?1", nativeQuery = true)
    List<Object[]> findAllPmwformsByProcessDefId(int processDefId);
@Query(value="SELECT FormId,FormName,isEncrypted,DeviceType,FormType,ExistingFormId,LastModifiedOn,Createddatetime,Createdby,LastModifiedby FROM PMWFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=(:processDefId) AND FORMNAME  LIKE %:searchKey% ",nativeQuery = true)
List<Object[]> findAllPmwformsByProcessDefId(int processDefId,String searchKey);

    /**
     * UPPER on both the column and the key gives case-insensitive matching through standard ||
     * concatenation, so key 'inv' matches 'Invoice'.
     */
    @Query(value = "SELECT FormId,FormName,isEncrypted,DeviceType,FormType,ExistingFormId,LastModifiedOn,Createddatetime,Createdby,LastModifiedby FROM PMWFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=(:processDefId) AND UPPER(FORMNAME)  LIKE '%' || UPPER(:searchKey) || '%' ", nativeQuery = true)
    List<Object[]> findAllPmwformsByProcessDefId2(int processDefId,String searchKey);

/**
 * ILIKE is a PostgreSQL operator; the UPPER variant above reaches case-insensitive matching
 * without it.
 */
@Query(value="SELECT FormId,FormName,isEncrypted,DeviceType,FormType,ExistingFormId,LastModifiedOn,Createddatetime,Createdby,LastModifiedby FROM PMWFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=(:processDefId) AND FORMNAME ILIKE %:searchKey%",nativeQuery = true)
List<Object[]> findAllPmwformsByProcessDefId1(int processDefId,String searchKey);

    @Query(value = "Select count(*) FROM PMWFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=?1", nativeQuery = true)
    int countByProcessDefId(int processDefId);

    @Query(value = "SELECT * FROM PMWFORM_TABLE WHERE  (DeviceType='A' or DeviceType='M') and ProcessDefId = ?1 and FormId = ?2", nativeQuery = true)
    Pmwform findForm(int processIndex, int formId);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM PMWFORM_TABLE WHERE  (DeviceType='A' or DeviceType='M') and ProcessDefId = ?1 and FormId = ?2", nativeQuery = true)
    int deleteByProcessDefIdFormId(int processIndex, int formId);

    /**
     * Unlike the DeviceType-filtered methods, this counts exact names across every form of the
     * process, so 0 means the name is free.
     */
    @Query(value="SELECT Count(FormName) FROM PMWFORM_TABLE WHERE ProcessDefId = ?1 and FormName= ?2",nativeQuery = true)
    int formExist(int pIndex,String formName);

    @Query(value="SELECT * FROM PMWFORM_TABLE WHERE ProcessDefId = ?1 and FormId= ?2",nativeQuery = true)
    Pmwform fetchData(int pIndex,int formId);

    @Query(value = "SELECT * FROM PMWFORM_TABLE WHERE (DeviceType='A' or DeviceType='M') and ProcessDefId=?1", nativeQuery = true)
    List<Pmwform> getAllFormsBufferByProcessDefId(int processDefId);

    /**
     * Parameter order is buffer first, then ProcessDefId and FormId; rows outside DeviceType 'A'
     * or 'M' are left unchanged.
     */
    @Modifying
    @javax.transaction.Transactional
    @Query(value="UPDATE PMWFORM_TABLE SET FormBuffer = ?1 WHERE  (DeviceType='A' or DeviceType='M') and ProcessDefId = ?2 and FormId = ?3",nativeQuery = true)
    void saveFormBuffer(String formBuffer, int processDefId,int formId);

    /**
     * Filters by FormId alone with no ProcessDefId, and takes a boxed Integer.
     */
    @Query(value = "SELECT FORMNAME FROM PMWFORM_TABLE WHERE  (DeviceType='A' or DeviceType='M') and FormId = ?1 ",nativeQuery = true)
    String getFormNameByFormId(Integer formId);

    @Query(value="Select COALESCE(max(FormId),0) from PMWFORM_TABLE",nativeQuery = true)
    int getMaxId();
    // Same as getMaxId, with a nolock table hint
    @Query(value = "Select COALESCE(max(FormId),0) from PMWFORM_TABLE with(nolock)", nativeQuery =true)
    int getMaxIdS();
}
