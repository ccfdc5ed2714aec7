/*
 * Spring Data JPA repository for pmwprocessdeftable that maps process names to Processdefid values
 * and back, and loads one process row by id.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.Pmwprocessdeftable;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PmwprocessdeftableRepository extends JpaRepository<Pmwprocessdeftable,Integer> {
    /**
     * One row per ProcessName with its largest Processdefid, returned as [name, id] arrays.
     */
    @Query(value = "SELECT ProcessName, max(Processdefid) as  Processdefid FROM pmwprocessdeftable GROUP BY ProcessName" ,nativeQuery = true)
    List<Object[]> getAllProcessGroupByProcessName();
   @Query(value = "SELECT * FROM pmwprocessdeftable where processDefid=?1" ,nativeQuery = true)
    Pmwprocessdeftable getProcessMetaData(int processDefId);
    @Query(value = "SELECT PROCESSNAME FROM pmwprocessdeftable WHERE  ProcessDefId=?1 ",nativeQuery = true)
    String getProcessName(int processDefId);
    /**
     * Unlike getAllProcessGroupByProcessName, no max() is applied, so the id is read straight from
     * rows matching the exact name into a primitive int return.
     */
    @Query(value = "SELECT Processdefid FROM pmwprocessdeftable WHERE  ProcessName=?1 ",nativeQuery = true)
    int getProcessIdByName(String name);
}
