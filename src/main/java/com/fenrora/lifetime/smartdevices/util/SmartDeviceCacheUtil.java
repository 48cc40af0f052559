/*
 * Keeps the water purifier login info in a private SharedPreferences file as one Gson JSON string;
 * save writes it and get parses it back.
 */
package com.fenrora.lifetime.smartdevices.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenrora.lifetime.smartdevices.bean.WaterPurifierLoginInfo;

/**
 * 智能设备的本地缓存。
 */
public class SmartDeviceCacheUtil {

    private static final String PREFERENCE_CONFIG = "smart_device_cache";

    public static class Config {
        private static final String KEY_WATER_PURIFIER_LOGIN = "water_purifier_login";

        //净水器登录信息，没有存过时为 null
        public static WaterPurifierLoginInfo getWaterPurifierLoginInfo(Context context) {
            String json = sp(context).getString(KEY_WATER_PURIFIER_LOGIN, null);
            // Missing and empty values both give null, so callers must check for null before
            // reading the token.
            return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, WaterPurifierLoginInfo.class);
        }

        public static void saveWaterPurifierLoginInfo(Context context, WaterPurifierLoginInfo info) {
            // apply writes to disk in the background, but a get made straight afterwards still
            // sees the new value in memory.
            sp(context).edit().putString(KEY_WATER_PURIFIER_LOGIN, new Gson().toJson(info)).apply();
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_CONFIG, Context.MODE_PRIVATE);
    }
}
