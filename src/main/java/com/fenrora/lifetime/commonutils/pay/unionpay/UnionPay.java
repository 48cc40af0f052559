/*
 * Hands the transaction number and environment to UPPayAssistEx.startPay. Only a return other than
 * PLUGIN_VALID is reported here, as failed; on a valid start no callback is made from this class.
 */
package com.fenrora.lifetime.commonutils.pay.unionpay;

import android.app.Activity;

import com.fenrora.lifetime.commonutils.pay.IPayCallback;
import com.fenrora.lifetime.commonutils.pay.IPayStrategy;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付：调起银联支付控件。控件不可用（未安装）时回调失败；
 * 控件的支付结果回到调起它的 Activity。
 */
public class UnionPay implements IPayStrategy<UnionPayInfoImpli> {

    @Override
    public void pay(Activity activity, UnionPayInfoImpli info, IPayCallback payCallback) {
        // Both info fields must be set: a null mode throws before startPay is reached.
        int ret = UPPayAssistEx.startPay(activity, null, null, info.getTn(), info.getMode().getMode());
        if (ret != UPPayAssistEx.PLUGIN_VALID && payCallback != null) {
            payCallback.failed();
        }
    }
}
