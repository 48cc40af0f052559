/*
 * Builds an Intent that opens the dialer with a tel: number filled in; FLAG_ACTIVITY_NEW_TASK lets
 * it start from a context that is not an activity.
 */
package com.fenrora.lifetime.commonutils.util;

import android.content.Intent;
import android.net.Uri;

/**
 * 常用 Intent。
 */
public class IntentUtils {

    /**
     * 打开拨号界面并填好号码（不直接拨出，不需要拨号权限）
     */
    public static Intent getDialIntent(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
