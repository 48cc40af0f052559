/*
 * Read-only consumption code: the code text, its QR value, whether it was used and when. isUsed is
 * text, not a boolean.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 服务订单的一个消费码。
 */
public class ConsumeVerifyCodesBean {
    private String code;
    private String qrCode;
    private String isUsed;
    private String useTime;

    public String getCode() {
        return code;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public String getUseTime() {
        return useTime;
    }
}
