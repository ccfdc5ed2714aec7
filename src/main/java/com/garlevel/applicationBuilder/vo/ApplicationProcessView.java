/*
 * Serializable pairing of a process definition with a queue by numeric ids and names, filled
 * either by the four-argument constructor or by the setters; no field is checked.
 */
package com.garlevel.applicationBuilder.vo;

import java.io.Serializable;

public class ApplicationProcessView implements Serializable {
    
    private int processDefId;
    private int queueId;
    private String processName;
    private String queueName;

    public int getProcessDefId() {
        return processDefId;
    }

    public void setProcessDefId(int processDefId) {
        this.processDefId = processDefId;
    }

    public int getQueueId() {
        return queueId;
    }

    public void setQueueId(int queueId) {
        this.queueId = queueId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }
    
    /**
     * Leaves both ids at 0 and both names null until the setters assign them.
     */
    public ApplicationProcessView() {
        
    }
    
    /**
     * Arguments follow the field order: process id, queue id, process name, queue name.
     */
    public ApplicationProcessView(int processDefId, int queueId, String processName, String queueName) {
        this.processDefId = processDefId;
        this.queueId = queueId;
        this.processName = processName;
        this.queueName = queueName;
    }
}
