package com.fenrora.lifetime.share.util;

import android.os.Environment;

/**
 * Desc: 短视频录制用到的存储位置
 */
public class Config {

    /**
     * 录制的视频段和拼接后的视频都放在这里
     */
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/ShareVideo";
}
