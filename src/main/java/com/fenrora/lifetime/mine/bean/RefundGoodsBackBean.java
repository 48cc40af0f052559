/*
 * Wraps one list of strings that is given at construction and can be replaced later; the list is
 * stored and returned by reference.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

public class RefundGoodsBackBean {
    List<String> refundGoodsList;

    public RefundGoodsBackBean(List<String> refundGoodsList) {
        this.refundGoodsList = refundGoodsList;
    }

    public List<String> getRefundGoodsList() {
        return refundGoodsList;
    }

    public void setRefundGoodsList(List<String> refundGoodsList) {
        this.refundGoodsList = refundGoodsList;
    }
}
