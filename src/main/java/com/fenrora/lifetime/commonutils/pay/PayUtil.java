/*
 * The shared type T ties a strategy to its own info class, so passing AlipayInfoImpli to UnionPay
 * does not compile; the call simply delegates.
 */
package com.fenrora.lifetime.commonutils.pay;

import android.app.Activity;

/**
 * 统一支付入口：用给定的支付方式（支付宝、微信、银联）支付，结果回调到 payCallback。
 */
public class PayUtil {

    public static <T extends IPayInfo> void pay(IPayStrategy<T> payStrategy, Activity activity, T payInfo, IPayCallback payCallback) {
        payStrategy.pay(activity, payInfo, payCallback);
    }
}
