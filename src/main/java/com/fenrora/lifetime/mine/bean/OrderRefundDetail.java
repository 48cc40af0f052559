/*
 * Read-only holder for one goods-order refund: ids, type and state texts, amount, reason, apply
 * time, refund sn and description lines for display. It has only getters, so its fields are filled
 * from outside, and any one left unfilled stays null or zero.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

/**
 * 商品订单的退款详情。
 */
public class OrderRefundDetail {
    private String refundReturnId;
    private String refundTypeName;
    private String refundStateDescribe;
    /**
     * Refund amount as a double; it stays 0.0 if never filled, so a missing amount cannot be told
     * apart from zero.
     */
    private double returnAmount;
    private String refundReasonInfo;
    private String refundApplyTime;
    private String refundSn;
    private List<String> showDescribeList;

    public String getRefundReturnId() {
        return refundReturnId;
    }

    public String getRefundTypeName() {
        return refundTypeName;
    }

    public String getRefundStateDescribe() {
        return refundStateDescribe;
    }

    public double getReturnAmount() {
        return returnAmount;
    }

    public String getRefundReasonInfo() {
        return refundReasonInfo;
    }

    public String getRefundApplyTime() {
        return refundApplyTime;
    }

    public String getRefundSn() {
        return refundSn;
    }

    public List<String> getShowDescribeList() {
        return showDescribeList;
    }
}
