/*
 * Spring service that reads and writes custom REST input rows through CustomRestInputRepository,
 * keyed by an int serial number, with each method making a single repository call.
 */
package com.garlevel.reusableCustomCode.service;

import com.garlevel.reusableCustomCode.dto.CustomRestInput;
import com.garlevel.reusableCustomCode.repository.CustomRestInputRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomRestInputService implements Serializable {

    @Autowired
    private CustomRestInputRepository customRestInputRepository;
    /**
     * Reads through the input repository, returning the list of strings its
     * getDataFromCustomRestInput query yields for serialNo.
     */
    public ArrayList<String> getDataFromCustomRestApi(int serialNo){
        return customRestInputRepository.getDataFromCustomRestInput(serialNo);
    }
    public ArrayList<String> getDataFromCustomRestApiVar(int serialNo){
        return customRestInputRepository.getDataFromCustomRestInputVar(serialNo);
    }
    /**
     * Uses save rather than saveAndFlush, so the write may wait until the surrounding transaction
     * flushes.
     */
    public CustomRestInput saveCustomRestInput(CustomRestInput customRestInput){
        return customRestInputRepository.save(customRestInput);
    }
    public void deleteCustomRestIpBySerialNo(int serialNo){
         customRestInputRepository.deleteCustomRestIpBySerialNo(serialNo);
    }

    public List<CustomRestInput> getAllDataBasedOnSerailNo(int serialNo){
        return customRestInputRepository.getListOfCustomRestInput(serialNo);
    }
}
