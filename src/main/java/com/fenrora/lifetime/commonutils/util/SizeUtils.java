/*
 * Converts dp to px and px to sp using the system display metrics. Adding 0.5 before the int cast
 * rounds positive values: at density 2.75, 3dp is 8.25 and becomes 8, while 4dp is 11.0 and
 * becomes 11.
 */
package com.fenrora.lifetime.commonutils.util;

import android.content.res.Resources;

public class SizeUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
