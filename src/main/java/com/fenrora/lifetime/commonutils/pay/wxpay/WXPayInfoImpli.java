/*
 * The fields WXPay.pay copies one by one into a WeChat PayReq. Only getters are declared, so every
 * value must already be filled when pay runs; none is checked here.
 */
package com.fenrora.lifetime.commonutils.pay.wxpay;

import com.fenrora.lifetime.commonutils.pay.IPayInfo;

/**
 * 微信支付信息，即服务器微信下单接口的返回：调起微信支付所需的各参数。
 */
public class WXPayInfoImpli implements IPayInfo {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
