/*
 * Spring Data JPA repository for PMWTaskFormTable rows addressed by the pair TaskId plus
 * ProcessDefId: one method reads the row as an Optional, one counts matches, and one deletes them
 * inside a transaction.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.PMWTaskFormTable;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface PMWTaskFormTableRepository extends JpaRepository<PMWTaskFormTable,Integer> {
    @Query(value = "SELECT * FROM PMWTaskFormTable WHERE  TaskId = ?1 and ProcessDefId= ?2",nativeQuery = true)
    Optional<PMWTaskFormTable> findByTaskIdProcessId(int taskId, int processDefId);


    /**
     * Counts instead of loading, so the pair can be tested for presence; a result above 1 shows
     * the pair is stored more than once.
     */
    @Query(value = "SELECT count(*) FROM PMWTaskFormTable WHERE  TaskId = ?1 and ProcessDefId= ?2",nativeQuery = true)
    int countByTaskIdProcessId(int taskId, int processDefId);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM PMWTaskFormTable WHERE TaskId = ?1 and ProcessDefId= ?2",nativeQuery = true)
    void deleteBytaskIdAndprocessdefId(int taskId, int processDefId);


}
