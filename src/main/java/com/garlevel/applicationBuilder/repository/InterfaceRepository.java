/*
 * Spring Data JPA repository over INTERFACE_TABLE rows, keyed by the integer FormId and grouped by
 * ExistingFormId, which most lookups, searches and counts take as the application id. Lookups come
 * in a form filtered to ProcessDefId=0 and DeviceType 'A' or 'J', and in a form without that
 * filter. Name searches come in plain LIKE, UPPER and ILIKE variants. Single-entity methods return
 * null when no row matches.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.ApplicationInterface;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface InterfaceRepository extends JpaRepository<ApplicationInterface,Integer> {
    /**
     * %:searchKey% makes Spring Data wrap the bound key in wildcards, so key 'ord' matches
     * FORMNAME 'New order'; case sensitivity then follows the database collation.
     */
    @Query(value="SELECT * FROM INTERFACE_TABLE WHERE ExistingFormId = (:appid) and FORMNAME LIKE %:searchKey%",nativeQuery = true)
    List<ApplicationInterface> findByExistingFormId(int appid,String searchKey);

    // Case-insensitive search using UPPER and string concatenation
    @Query(value = "SELECT * FROM INTERFACE_TABLE WHERE ExistingFormId = (:appid) and UPPER(FORMNAME) LIKE '%' || UPPER(:searchKey) || '%'",nativeQuery = true)
    List<ApplicationInterface> findByExistingFormId2(int appid,String searchKey);

    // Case-insensitive search using ILIKE
    @Query(value="SELECT * FROM INTERFACE_TABLE WHERE ExistingFormId = (:appid) and FORMNAME ILIKE %:searchKey%",nativeQuery = true)
    List<ApplicationInterface> findByExistingFormId1(int appid,String searchKey);



    List<ApplicationInterface> findByExistingFormId(int appid);

    /**
     * Only this method and the two below it add the ProcessDefId=0 and DeviceType filter;
     * findInterfaceByApplication matches the same two ids without it.
     */
    @Query(value = "SELECT * FROM INTERFACE_TABLE WHERE ProcessDefId=0 and (DeviceType='A' or DeviceType='J') and ExistingFormId = ?1 and FormId = ?2",nativeQuery = true)
    ApplicationInterface findInterface(int appId,int interfaceId);

    @Query(value = "SELECT * FROM INTERFACE_TABLE WHERE ProcessDefId=0 and (DeviceType='A' or DeviceType='J') and ExistingFormId = ?1 and FormName = ?2",nativeQuery = true)
    ApplicationInterface findInterfaceByName(int appId,String interfaceName);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM INTERFACE_TABLE WHERE ProcessDefId=0 and (DeviceType='A' or DeviceType='J') and ExistingFormId = ?1 and FormId = ?2",nativeQuery = true)
    int deleteByAppIdFormId(int appId,int interfaceId);

    int countByExistingFormId(int appId);
    /**
     * Counts exact FormName matches within one application, so 0 means the name is not yet used
     * there.
     */
    @Query(value="SELECT Count(FormName) FROM INTERFACE_TABLE WHERE  ExistingFormId = ?1  and FormName =?2",nativeQuery = true)
    int formName(int appid,String name);

    @Query(value = "SELECT * FROM INTERFACE_TABLE WHERE ExistingFormId = ?1",nativeQuery = true)
    List<ApplicationInterface> findByExistingFormIdInterfaces(int appId);

    @Query(value = "SELECT * FROM INTERFACE_TABLE WHERE  ExistingFormId = ?1 and FormId = ?2",nativeQuery = true)
    ApplicationInterface findInterfaceByApplication(int appId, int interfaceId);

    @Query(value = "SELECT * FROM INTERFACE_TABLE WHERE FormId = ?1",nativeQuery = true)
    ApplicationInterface findByInterfaceById(int interfaceId);

    /**
     * COALESCE turns the null max of an empty table into 0, which the int return can hold; with
     * FormIds 3 and 7 it returns 7.
     */
    @Query(value="Select COALESCE(max(FormId),0) from INTERFACE_TABLE" ,nativeQuery = true)
    int getMaxId();

    // Same as getMaxId, with a nolock table hint
    @Query(value = "Select COALESCE(max(FormId),0) from INTERFACE_TABLE with(nolock)", nativeQuery = true)
    int getMaxIdS();


}
