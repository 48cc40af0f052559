// Stand-in for the NetEase NIM UIKit's user settings: notifications on, and the status-bar settings last stored.
package com.netease.nim.uikit.config.preference;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class UserPreferences {
    private static StatusBarNotificationConfig statusConfig;

    /**
     * Always true here; the UIKit reads this toggle from stored settings.
     */
    public static boolean getNotificationToggle() {
        return true;
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        return statusConfig;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        statusConfig = config;
    }
}
