/*
 * A mutable holder read by UnionPay.pay, which needs both the transaction number and a non-null
 * mode.
 */
package com.fenrora.lifetime.commonutils.pay.unionpay;

import com.fenrora.lifetime.commonutils.pay.IPayInfo;

/**
 * 银联支付信息：交易流水号 tn 和支付环境。
 */
public class UnionPayInfoImpli implements IPayInfo {

    private String tn;
    private Mode mode;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
