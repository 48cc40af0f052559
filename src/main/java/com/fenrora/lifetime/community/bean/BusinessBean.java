/*
 * Holds three String values for a store application: a status, a display name for that status, and
 * the joinin id. There are plain accessors with no validation, and nothing keeps the status and
 * its name in step.
 */
package com.fenrora.lifetime.community.bean;

public class BusinessBean {
    private String applyStatus;
    private String applyStatusName;
    private String storeJoininId;

    public String getStoreJoininId() {
        return storeJoininId;
    }

    public void setStoreJoininId(String storeJoininId) {
        this.storeJoininId = storeJoininId;
    }

    public String getApplyStatusName() {
        return applyStatusName;
    }

    public void setApplyStatusName(String applyStatusName) {
        this.applyStatusName = applyStatusName;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }
}
