/*
 * Holds the single value tn, which only getTn exposes.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * 银联下单的返回：交易流水号 tn，交给银联控件支付。
 */
public class UnionResult {

    private String tn;

    public String getTn() {
        return tn;
    }
}
