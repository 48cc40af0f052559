// Stand-in for the NetEase NIM UIKit's cache of the app context and the signed-in IM account.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class IMCache {
    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        IMCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        IMCache.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static void clear() {
        account = null;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return new StatusBarNotificationConfig();
    }
}
