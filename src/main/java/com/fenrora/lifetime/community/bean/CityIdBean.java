/*
 * Pairs an operation flag with an operation id, both stored as Strings, so any check of the flag
 * compares text rather than a boolean.
 */
package com.fenrora.lifetime.community.bean;

public class CityIdBean {
    private String isOperation;
    private String operationId;

    public String getIsOperation() {
        return isOperation;
    }

    public void setIsOperation(String isOperation) {
        this.isOperation = isOperation;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }
}
