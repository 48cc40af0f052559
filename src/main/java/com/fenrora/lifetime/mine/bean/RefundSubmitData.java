/*
 * Holds the values gathered for a refund request: free-text content, a reason, the amount as text
 * and the refund type. It is a plain holder with no checks; the type codes listed above refundType
 * are not enforced here, so any string is accepted.
 */
package com.fenrora.lifetime.mine.bean;

public class RefundSubmitData {
    private String reasonContent;
    private String refundReason;
    /**
     * Kept as a String, like RefundBean's amount, so any numeric checking or parsing happens
     * outside this class.
     */
    private String returnAmount;
    //退货服务:returnGoods(上门退货) returnAddr(地址退货) refundMoney(仅退款) sendBack(寄回退货)
    private String refundType;

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }
}
