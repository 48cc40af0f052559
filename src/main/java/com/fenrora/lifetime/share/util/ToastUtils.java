/*
 * Static helpers that show a Toast with the given text, s using Toast.LENGTH_SHORT and l using
 * Toast.LENGTH_LONG.
 */
package com.fenrora.lifetime.share.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void l(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
