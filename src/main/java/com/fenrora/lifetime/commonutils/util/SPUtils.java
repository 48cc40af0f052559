/*
 * Wraps one private SharedPreferences file, named in the constructor, with put, get and remove for
 * strings, ints and booleans. Each write opens its own editor and commits it with apply, so the
 * change is visible in memory at once and saved to disk in the background.
 */
package com.fenrora.lifetime.commonutils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, opened by name over the application context.
 */
public class SPUtils {

    private final SharedPreferences sp;

    public SPUtils(String spName) {
        // Utils.getContext is read here, so Utils.init must have run before any SPUtils is built.
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key yields null.
        return sp.getString(key, null);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
