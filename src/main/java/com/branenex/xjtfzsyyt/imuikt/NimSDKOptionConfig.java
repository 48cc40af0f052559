/*
 * Static helpers that give the NIM SDK its start options and a cache directory path; both need
 * only a Context and keep no state.
 */
package com.branenex.xjtfzsyyt.imuikt;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/**
 * 云信SDK的启动配置和应用缓存目录。
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        // Returns a new SDKOptions with default values on each call.
        return new SDKOptions();
    }

    /**
     * 外部存储可用时放在应用的外部缓存目录，否则放在内部缓存目录。
     */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
