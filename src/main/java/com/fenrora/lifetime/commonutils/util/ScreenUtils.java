package com.fenrora.lifetime.commonutils.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    /**
     * Reads the system Resources display metrics, so no context is needed, and the width and
     * height describe the current display in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension by name; when it is not found, the id
        // is 0 and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
