/*
 * Spring Data repository for CustomRestOutput rows. It reads output texts, variable names or whole
 * rows for one serial number and deletes all of them by serial.
 */
package com.garlevel.reusableCustomCode.repository;

import com.garlevel.reusableCustomCode.dto.CustomRestOutput;

import java.util.ArrayList;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CustomRestOutputRepository extends JpaRepository<CustomRestOutput, Integer> {

    /**
     * Same SQL as getCustomRestOutputText; an unknown serial yields an empty list.
     */
    @Query(value = "SELECT OutputText FROM INFM_RestEndPoint_Output WHERE Serial_No=?1", nativeQuery = true)
    ArrayList<String> getCustomRestOutput(int serialNo);

    /**
     * The native DELETE runs in a transaction and reports no count.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM INFM_RestEndPoint_Output WHERE Serial_No=?1", nativeQuery = true)
    void deleteCustomRestOpBySerialNo(int serialNo);

    @Query(value = "SELECT OutputText FROM INFM_RestEndPoint_Output WHERE Serial_No=?1",nativeQuery = true)
    ArrayList<String> getCustomRestOutputText(int serialNo);

    @Query(value = "SELECT * FROM INFM_RestEndPoint_Output WHERE Serial_No=?1",nativeQuery = true)
    ArrayList<CustomRestOutput> getCustomRestOutputBasedOnSerialNo(int serialNo);

    /**
     * With no ORDER BY, these names need not line up with texts from a separate query;
     * getCustomRestOutputBasedOnSerialNo keeps each pair in one entity.
     */
    @Query(value = "SELECT OutputVar FROM INFM_RestEndPoint_Output WHERE Serial_No=?1",nativeQuery = true)
    ArrayList<String> getCustomRestOutputVar(int serialNo);
}
