/*
 * A Spring Data repository for ApplicationProcessVariables reads, deletes and counts the
 * process-variable data stored per application and process. It also reports the highest SerialNo.
 */
package com.garlevel.applicationBuilder.repository;

import com.garlevel.applicationBuilder.dao.ApplicationProcessVar;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface ApplicationProcessVarRepository extends JpaRepository<ApplicationProcessVar, Integer> {

    /**
     * Returns just the ProcessData column. No match gives null, and more than one matching row
     * makes Spring Data throw, because the return type holds a single value.
     */
    @Query(value = "SELECT ProcessData FROM ApplicationProcessVariables WHERE ApplicationId=?1 and Processdefid=?2 and ProcessName=?3", nativeQuery = true)
    String getProcessData(int applicationId, int processDefId, String processName);


    @Modifying
    @Transactional
    @Query(value = "DELETE FROM ApplicationProcessVariables WHERE ApplicationId=?1 and Processdefid=?2 and ProcessName=?3", nativeQuery = true)
    void deleteApplicationProcessVar(int applicationId, int processDefId, String processName);

    /**
     * Counts rows for the application and process id whatever the process name, so 0 means no
     * variables are stored for that process.
     */
    @Query(value="SELECT Count(ApplicationId) FROM ApplicationProcessVariables WHERE ApplicationId=?1 and Processdefid=?2",nativeQuery = true)
    int getApplicationProcessVarCount(int applicationId,int processDefId);

    /**
     * Returns the highest SerialNo, or 0 when the table is empty.
     */
    @Query(value = "Select COALESCE(max(SerialNo),0) from ApplicationProcessVariables", nativeQuery = true)
    public int getMaxId();

    @Query(value = "Select COALESCE(max(SerialNo),0) from ApplicationProcessVariables with(nolock)", nativeQuery = true)
    public int getMaxIdS();
}
