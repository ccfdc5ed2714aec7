/*
 * A serializable composite key with the same four fields as the @Id fields of Widget, used through
 * @IdClass to find or identify one widget row. The four-argument constructor fills the whole key
 * in one step.
 */
package com.garlevel.applicationBuilder.dao;

import java.io.Serializable;

public class WidgetKey implements Serializable {
    private int processDefId;
    private int fragmentId;
    private String deviceType;
    private int projectId;

    /**
     * The no-arg constructor sets the numeric parts to 0 and the device type to "A", so a key
     * built this way never has a null device type.
     */
    public WidgetKey() {
        this.processDefId = 0;
        this.fragmentId = 0;
        this.deviceType = "A";
        this.projectId = 0;
    }

    public WidgetKey(int processDefId, int fragmentId, String deviceType, int projectId) {
        this.processDefId = processDefId;
        this.fragmentId = fragmentId;
        this.deviceType = deviceType;
        this.projectId = projectId;
    }

    public int getProcessDefId() {
        return processDefId;
    }

    public void setProcessDefId(int processDefId) {
        this.processDefId = processDefId;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }
}
