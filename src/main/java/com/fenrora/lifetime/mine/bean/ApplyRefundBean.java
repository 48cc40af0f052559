/*
 * Mutable parameter object for an O2O refund application, filled through its setters. Every value,
 * including the amount and type, is held as text, so any number formatting has to happen before it
 * is set.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * O2O 申请退款的提交参数。
 */
public class ApplyRefundBean {
    /**
     * Kept apart from orderId; nothing in this class checks that either one is set.
     */
    private String refundOrderId;
    private String orderId;
    private String type;
    /**
     * Held as a string, so a value such as "12.50" keeps its exact form instead of becoming a
     * double.
     */
    private String amount;
    private String reason;
    private String remark;
    private String userPhone;
    private String refundVoucher;

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getRefundVoucher() {
        return refundVoucher;
    }

    public void setRefundVoucher(String refundVoucher) {
        this.refundVoucher = refundVoucher;
    }
}
