/*
 * A Spring Data repository for ApplicationProcess rows in ApplicationProcessMapTable, which map an
 * application to process and queue pairs. It offers lookups, bulk deletes, distinct projections
 * and a maximum-id query. Projection queries return raw Object[] rows, not entities.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.ApplicationProcess;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface ApplicationProcessRepository extends JpaRepository<ApplicationProcess, Integer> {

    /**
     * Matches on the application id, the process name and the queue name all together.
     */
    @Query(value = "SELECT *  FROM ApplicationProcessMapTable WHERE ApplicationId=?1 and ProcessName=?2 and QueueName=?3", nativeQuery = true)
    List<ApplicationProcess> getAppProcessData(int applicationId, String processName, String queueName);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM ApplicationProcessMapTable WHERE ApplicationProcessMapId in   (:ids) ", nativeQuery = true)
    void deleteAllByApplicationProcessMapIdIn(List<Integer> ids);

    /**
     * Deletes only the rows for this application and process whose QueueId is in queueIds; rows
     * with other queues stay.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM ApplicationProcessMapTable WHERE ApplicationId=?1 and processdefid=?2  and QueueId in ?3", nativeQuery = true)
    void deleteApplicationProcess1(int applicationId, int processId, List<Integer> queueIds);

    /**
     * Each Object[] holds Processdefid, QueueId, ProcessName and QueueName in that order, with
     * duplicate combinations removed.
     */
    @Query(value = " (SELECT DISTINCT Processdefid ,QueueId ,ProcessName , QueueName FROM ApplicationProcessMapTable WHERE ApplicationId =?1) ", nativeQuery = true)
    List<Object[]> findAllapplicationProcessesByApplicationId(int applicationId);

    /**
     * Each Object[] holds Processdefid and ProcessName, with one entry per distinct pair.
     */
    @Query(value = "SELECT DISTINCT Processdefid ,ProcessName FROM ApplicationProcessMapTable WHERE ApplicationId =?1", nativeQuery = true)
    List<Object[]> findDistinctapplicationProcessByApplicationId(int applicationId);

    /**
     * Returns the highest map id, or 0 when the table is empty.
     */
    @Query(value = "Select COALESCE(max(ApplicationProcessMapId),0) from ApplicationProcessMapTable", nativeQuery = true)
    public int getMaxId();

    @Query(value = "Select COALESCE(max(ApplicationProcessMapId),0) from ApplicationProcessMapTable with(nolock)", nativeQuery = true)
    public int getMaxIdS();

}
