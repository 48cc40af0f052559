/*
 * Fixed option tables for short-video recording, read by index: preview ratios, preview size
 * levels, encoding size levels and encoding bitrates.
 */
package com.fenrora.lifetime.share.util;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

/**
 * Desc: 录制参数的可选档位，录制页按下标取用
 */
public class RecordSettings {

    /**
     * Two ratios only: index 0 is 4:3 and index 1 is 16:9.
     */
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] PREVIEW_SIZE_RATIO_ARRAY = {
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9
    };

    /**
     * values() lists every level in declaration order, so an index here follows the enum's order.
     */
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] PREVIEW_SIZE_LEVEL_ARRAY = PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();

    public static final PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL[] ENCODING_SIZE_LEVEL_ARRAY = PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.values();

    /**
     * 码率，单位 bps
     */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = {
            500 * 1000,
            800 * 1000,
            1000 * 1000,
            1200 * 1000,
            1600 * 1000,
            2000 * 1000,
            2500 * 1000,
            4000 * 1000,
            8000 * 1000
    };
}
