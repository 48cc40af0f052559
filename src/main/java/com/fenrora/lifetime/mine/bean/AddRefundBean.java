/*
 * Serializable holder for a refund form: a system-set ceiling on the refund amount plus the list
 * of goods for it, kept through plain accessors.
 */
package com.fenrora.lifetime.mine.bean;

import java.io.Serializable;
import java.util.List;

public class AddRefundBean implements Serializable {

    /**
     * Primitive double, so it reads 0.0 until set.
     */
    private double returnSysMaxAmount;
    private List<RefundGoodsBean> productList;

    public List<RefundGoodsBean> getProductList() {
        return productList;
    }

    public void setProductList(List<RefundGoodsBean> productList) {
        this.productList = productList;
    }

    public double getReturnSysMaxAmount() {
        return returnSysMaxAmount;
    }

    public void setReturnSysMaxAmount(double returnSysMaxAmount) {
        this.returnSysMaxAmount = returnSysMaxAmount;
    }


}
