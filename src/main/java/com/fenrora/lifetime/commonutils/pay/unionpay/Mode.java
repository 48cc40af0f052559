/*
 * Unionpay environments, each carrying the string passed to the plugin's startPay.
 */
package com.fenrora.lifetime.commonutils.pay.unionpay;

/**
 * 银联支付环境（"01" 为测试环境）。
 */
public enum Mode {
    TEST("01");

    private final String mode;

    Mode(String mode) {
        this.mode = mode;
    }

    /**
     * The value UnionPay passes as the last argument of startPay.
     */
    public String getMode() {
        return mode;
    }
}
