/*
 * Immutable id-and-text pair: both values are set once in the constructor and only read
 * afterwards, with no null check on either.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 退款原因；退款方式和快递公司也以它交给选择框（id 和文字）。
 */
public class RefundReason {
    private String reasonId;
    private String reasonInfo;

    public RefundReason(String reasonId, String reasonInfo) {
        this.reasonId = reasonId;
        this.reasonInfo = reasonInfo;
    }

    public String getReasonId() {
        return reasonId;
    }

    public String getReasonInfo() {
        return reasonInfo;
    }
}
