/*
 * A holder for the order string AliPay passes unchanged to PayTask.payV2.
 */
package com.fenrora.lifetime.commonutils.pay.alipay;

import com.fenrora.lifetime.commonutils.pay.IPayInfo;

/**
 * 支付宝支付信息：服务器签好名的订单串。
 */
public class AlipayInfoImpli implements IPayInfo {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
