/*
 * Serializable pairing of an application id with a list of ProcessList entries, filled either by
 * the two-argument constructor or by the setters; the list is stored and returned as the same
 * reference, never copied.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;
import java.util.List;

public class ApplicationBPMView implements Serializable {
    
    private int applicationId;
    private List<ProcessList> processList;

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    
    public List<ProcessList> getProcessList() {
        return processList;
    }

    public void setProcessList(List<ProcessList> processList) {
        this.processList = processList;
    }

    public ApplicationBPMView(int applicationId, List<ProcessList> processList) {
        this.applicationId = applicationId;
        this.processList = processList;
    }
    
    /**
     * Leaves applicationId at 0 and processList null until the setters run.
     */
    public ApplicationBPMView() {
        
    }
}
