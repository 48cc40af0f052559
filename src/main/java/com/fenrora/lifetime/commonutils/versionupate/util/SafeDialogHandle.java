/*
 * Dismisses a dialog only when it is showing and its activity is not finishing; a null dialog is
 * ignored.
 */
package com.fenrora.lifetime.commonutils.versionupate.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 安全地关闭对话框：没在显示或所在 Activity 已结束时不做任何事。
 */
public class SafeDialogHandle {

    public static void safeDismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        // Unwraps ContextWrapper layers, such as a theme wrapper, until an Activity is found or
        // the chain ends.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context that is not an Activity does not block the dismiss.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.dismiss();
    }
}
