// Stand-in for the Alipay SDK's payment: there is no Alipay here, so every payment ends as cancelled by the user.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's result status of a payment the user cancelled. */
    public static final String STATUS_USER_CANCELLED = "6001";
    private static final String MEMO = "用户取消";

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored and no payment screen opens; the Alipay SDK instead blocks until the
     * user finishes or leaves the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_USER_CANCELLED);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + STATUS_USER_CANCELLED + "};memo={" + MEMO + "};result={}";
    }
}
