/*
 * Spring service that reads and writes custom REST output rows through CustomRestOutputRepository,
 * keyed by serial number. Three queries return lists of strings, one returns whole
 * CustomRestOutput rows, and save and delete write through.
 */
package com.garlevel.reusableCustomCode.service;

import com.garlevel.reusableCustomCode.dto.CustomRestOutput;
import com.garlevel.reusableCustomCode.repository.CustomRestOutputRepository;

import java.io.Serializable;
import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomRestOutputService implements Serializable {

    @Autowired
    private CustomRestOutputRepository customRestOutputRepository;
    /**
     * getCustomRestOutput, getCustomRestOutputText and getCustomRestOutputVar each return an
     * ArrayList of strings from a separate repository query for the same serialNo.
     */
    public ArrayList<String> getCustomRestOutput(int serialNo){
        return customRestOutputRepository.getCustomRestOutput(serialNo);
    }
    public ArrayList<String> getCustomRestOutputText(int serialNo){
        return customRestOutputRepository.getCustomRestOutputText(serialNo);
    }
    /**
     * Plain save, so the row may reach the database only when the transaction flushes.
     */
    public CustomRestOutput saveCustomRestOutput(CustomRestOutput customRestOutput){
        return customRestOutputRepository.save(customRestOutput);
    }
    public void deleteCustomRestOpBySerialNo(int serialNo){
        customRestOutputRepository.deleteCustomRestOpBySerialNo(serialNo);
    }

    public ArrayList<CustomRestOutput> getAllDataBasedOutputOnSerailNo(int serialNo){
        return customRestOutputRepository.getCustomRestOutputBasedOnSerialNo(serialNo);
    }
    public ArrayList<String> getCustomRestOutputVar(int serialNo){
        return customRestOutputRepository.getCustomRestOutputVar(serialNo);
    }
}
