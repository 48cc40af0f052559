/*
 * Calls the Alipay SDK's PayTask.payV2 with the server-signed order string on a new thread,
 * because that call blocks until the payment ends. The result map's resultStatus is read on that
 * thread and then mapped to success, cancel or failed back on the UI thread through the activity.
 */
package com.fenrora.lifetime.commonutils.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.fenrora.lifetime.commonutils.pay.IPayCallback;
import com.fenrora.lifetime.commonutils.pay.IPayStrategy;

import java.util.Map;

/**
 * 支付宝支付：在后台线程调起支付宝，按 resultStatus 在主线程回调
 * （9000 成功，6001 用户取消，其它为失败）。
 */
public class AliPay implements IPayStrategy<AlipayInfoImpli> {

    @Override
    public void pay(final Activity activity, final AlipayInfoImpli info, final IPayCallback payCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking call; the second argument asks the SDK to show its own loading
                // indicator.
                Map<String, String> result = new PayTask(activity).payV2(info.getOrderInfo(), true);
                // A null map or missing status falls through to failed.
                final String status = result == null ? null : result.get("resultStatus");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the payment still runs, the result is just
                        // dropped.
                        if (payCallback == null) {
                            return;
                        }
                        if ("9000".equals(status)) {
                            payCallback.success();
                        } else if ("6001".equals(status)) {
                            payCallback.cancel();
                        } else {
                            payCallback.failed();
                        }
                    }
                });
            }
        }).start();
    }
}
