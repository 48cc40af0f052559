/*
 * Shows the soft keyboard for an EditText and hides it for a view or for the focused view of an
 * activity, using the system InputMethodManager. When that service is missing, each method does
 * nothing.
 */
package com.fenrora.lifetime.commonutils.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示和隐藏。
 */
public class KeyboardUtils {

    /**
     * 让输入框获得焦点并弹出键盘
     */
    public static void showSoftInput(EditText editText) {
        // A view that cannot take focus cannot receive the keyboard, so focusability is turned on
        // before requestFocus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the view picks the window whose keyboard is closed, so with a null
        // view there is nothing to hide.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏当前获得焦点的控件弹出的键盘
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // When no view has focus, the decor view still supplies the activity window's token, so
        // the keyboard can be hidden anyway.
        hideSoftInput(activity, view != null ? view : activity.getWindow().getDecorView());
    }
}
