/*
 * Spring Data repository for CustomRestApi, keyed by the integer serial number. Its native SQL
 * against INFM_RestEndPoint_Def finds definitions by endpoint key, by serial or by parent, form
 * and status, counts an endpoint key and deletes by serial.
 */
package com.garlevel.reusableCustomCode.repository;

import com.garlevel.reusableCustomCode.dto.CustomRestApi;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface CustomRestApiRepository extends JpaRepository<CustomRestApi, Integer> {
    /**
     * Returns null when no row matches and throws when more than one does, so the endpoint key is
     * expected to be unique.
     */
    @Query(value = "SELECT * FROM INFM_RestEndPoint_Def where RestEndPoint=?1", nativeQuery = true)
    CustomRestApi getDataFromCustomRestApi(String restEndPoint);

    @Query(value = "SELECT * FROM INFM_RestEndPoint_Def where RestEndPoint IN (:attrValues)", nativeQuery = true)
    List<CustomRestApi> getListOfCustomRestApi(@Param("attrValues") List<String> attrValues);

    /**
     * Same SQL as getAlldDataFromTable; both return every row.
     */
    @Query(value = "SELECT * FROM INFM_RestEndPoint_Def", nativeQuery = true)
    List<CustomRestApi> getAllRecord();

    @Transactional
    @Modifying
    @Query(value = "DELETE FROM INFM_RestEndPoint_Def where SerialNo=?1", nativeQuery = true)
    int deleteBySerialNo(int serialNo);

    @Query(value = "SELECT * FROM INFM_RestEndPoint_Def where SerialNo=?1", nativeQuery = true)
    CustomRestApi getByDataSerialId(int serialNo);

    @Query(value = "SELECT * FROM INFM_RestEndPoint_Def", nativeQuery = true)
    List<CustomRestApi> getAlldDataFromTable();

    /**
     * COUNT returns 0 for an absent key, so callers test for a value above zero rather than handle
     * null.
     */
    @Query(value = "SELECT COUNT(RestEndPoint) FROM INFM_RestEndPoint_Def where RestEndPoint=?1", nativeQuery = true)
    int restEndPointExist(String restEndPoint);

    /**
     * formId and status are bound as text like their varchar columns; PostgreSQL has no
     * varchar = integer comparison.
     */
    @Query(value = "SELECT * FROM INFM_RestEndPoint_Def where parentId=?1 and formId=?2 and status=?3 and RestEndPoint=?4", nativeQuery = true)
    CustomRestApi restEndPointByAppIdAndFormId(int appId, String formId, String status, String restEndPoint);
}
