/*
 * Carries the one id handed back after a refund request is added.
 */
package com.fenrora.lifetime.mine.bean;

public class AddRefundCallBackBean {

    private String refundReturnId;

    public String getRefundReturnId() {
        return refundReturnId;
    }

    public void setRefundReturnId(String refundReturnId) {
        this.refundReturnId = refundReturnId;
    }
}
