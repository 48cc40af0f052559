/*
 * Writes any object to the error log under one fixed tag; String.valueOf turns a null message into
 * "null".
 */
package com.fenrora.lifetime.commonutils.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
