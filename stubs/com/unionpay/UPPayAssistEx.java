// Stand-in for the UnionPay payment control: there is no UnionPay control here, so starting a payment
// reports it as not installed and nothing is ever paid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvide, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
