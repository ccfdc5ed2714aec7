package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.PROCESSDEFTABLE;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Repository over PROCESSDEFTABLE, read-only queries keyed by process name or id.
 */
@Repository
public interface PROCESSDEFTABLERepository extends JpaRepository<PROCESSDEFTABLE,Integer> {
    /**
     * One row per ProcessName holding its highest Processdefid; each row is a [name, id] array.
     */
    @Query(value = "SELECT ProcessName, max(Processdefid) as  Processdefid FROM PROCESSDEFTABLE GROUP BY ProcessName" ,nativeQuery = true)
    List<Object[]> getAllProcessGroupByProcessName();
    @Query(value = "SELECT ProcessName FROM PROCESSDEFTABLE WHERE  ProcessDefId=?1" ,nativeQuery = true)
    String getProcessNameById(int processDefId);
    /**
     * Primitive int return: no match cannot map to null and fails; for several ids of one name
     * the highest is returned.
     */
    @Query(value = "SELECT max(ProcessDefId) FROM PROCESSDEFTABLE WHERE  ProcessName=?1" ,nativeQuery = true)
    int getProcessIdByName(String name);
}
