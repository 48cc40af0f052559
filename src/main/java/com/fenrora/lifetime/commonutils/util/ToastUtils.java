/*
 * Shows short toasts with the application context from Utils; every public method ends in show, so
 * success, warning and error toasts look the same. A call on another thread is posted to the main
 * looper, because a toast must be made on a thread with a looper.
 */
package com.fenrora.lifetime.commonutils.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts over the application context; callable from any thread.
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        show(msg);
    }

    public static void showSuccessToast(String msg) {
        show(msg);
    }

    public static void showWarningToast(String msg) {
        show(msg);
    }

    public static void showErrorToast(String msg) {
        show(msg);
    }

    private static void show(final String msg) {
        // Empty or null text, or a call before Utils.init has set the context, shows nothing.
        if (TextUtils.isEmpty(msg) || Utils.getContext() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // A new Handler on the main looper is built on each call; msg is final so the Runnable
            // can capture it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
