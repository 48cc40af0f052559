/*
 * Debounces clicks using one timestamp shared by every caller.
 */
package com.fenrora.lifetime.commonutils.photo.tools;

public class DoubleUtils {

    private static long lastClickTime;
    private static final long TIME = 800;// 双击间隔

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A call less than 800 ms after the last accepted one returns true and leaves the
        // timestamp unchanged.
        if (time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
