// Stand-in for the Qiniu short-video SDK's module logs (decoder and frame), written to the Android log.
package com.qiniu.pili.droid.shortvideo.util;

import android.util.Log;

public final class Logger {
    public static final Logger DECODER = new Logger("Decoder");
    public static final Logger FRAME = new Logger("Frame");

    private final String module;

    private Logger(String module) {
        this.module = module;
    }

    public void debug(String tag, String message) {
        Log.d(tag, module + ": " + message);
    }

    public void info(String tag, String message) {
        Log.i(tag, module + ": " + message);
    }

    public void error(String tag, String message) {
        Log.e(tag, module + ": " + message);
    }
}
