package com.fenrora.lifetime.commonutils.pay;

import android.app.Activity;

/**
 * 支付调用的统一接口
 *
 */
public interface IPayStrategy<T extends IPayInfo> {

    /**
     * 支付
     * @param activity 当前context
     * @param info 支付信息
     * @param payCallback 支付回调
     */
    void pay(Activity activity, T info, IPayCallback payCallback);
}
