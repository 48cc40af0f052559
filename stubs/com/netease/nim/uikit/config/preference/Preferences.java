// Stand-in for the NetEase NIM UIKit's store of the IM account and token (shared preferences).
package com.netease.nim.uikit.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.IMCache;

public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        save(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return get(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        save(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return get(KEY_USER_TOKEN);
    }

    private static void save(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static String get(String key) {
        return preferences().getString(key, null);
    }

    private static SharedPreferences preferences() {
        return IMCache.getContext().getSharedPreferences("nim_uikit", Context.MODE_PRIVATE);
    }
}
