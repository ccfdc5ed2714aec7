/*
 * Spring Data repository for CustomRestInput rows. It reads texts, variable names or whole rows
 * for one serial number and deletes all of them by that serial.
 */
package com.garlevel.reusableCustomCode.repository;

import com.garlevel.reusableCustomCode.dto.CustomRestInput;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CustomRestInputRepository extends JpaRepository<CustomRestInput, Integer> {
    /**
     * With no ORDER BY, row order comes from the database; getListOfCustomRestInput keeps each
     * text with its variable in one entity.
     */
    @Query(value = "SELECT InputText FROM INFM_RestEndPoint_Input where Serial_No=?1", nativeQuery = true)
    ArrayList<String> getDataFromCustomRestInput(int SerialNo);

    @Query(value = "SELECT InputVar FROM INFM_RestEndPoint_Input where Serial_No=?1", nativeQuery = true)
    ArrayList<String> getDataFromCustomRestInputVar(int SerialNo);

    /**
     * javax.transaction.Transactional is also honored by Spring, giving the native DELETE its
     * transaction; no deleted count is returned.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM INFM_RestEndPoint_Input WHERE Serial_No=?1", nativeQuery = true)
    void deleteCustomRestIpBySerialNo(int serialNo);

    @Query(value = "SELECT * FROM INFM_RestEndPoint_Input where Serial_No=?1", nativeQuery = true)
    List<CustomRestInput> getListOfCustomRestInput(int serialNo);
}
