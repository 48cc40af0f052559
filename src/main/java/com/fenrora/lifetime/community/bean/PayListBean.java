/*
 * Read-only payment record in which amount is the only numeric field; the month, method and time
 * are text.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 一条缴费记录。
 */
public class PayListBean {
    private String feeName;
    private String month;
    /**
     * A double, so adding several amounts can show binary rounding error.
     */
    private double amount;
    private String payType;
    private String payTime;

    public String getFeeName() {
        return feeName;
    }

    public String getMonth() {
        return month;
    }

    public double getAmount() {
        return amount;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTime() {
        return payTime;
    }
}
