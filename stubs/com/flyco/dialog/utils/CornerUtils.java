// Stand-in for the FlycoDialog library: rounded backgrounds for dialog views.
package com.flyco.dialog.utils;

import android.graphics.drawable.GradientDrawable;

public class CornerUtils {
    /** A solid shape of the colour with all four corners rounded by radius (px). */
    public static GradientDrawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
