// Stand-in for the Qiniu short-video SDK's module logs (trim, process, auth), written to the Android log.
package com.qiniu.pili.droid.shortvideo.utils;

import android.util.Log;

public final class Logger {
    public static final Logger TRIM = new Logger("Trim");
    public static final Logger PROCESS = new Logger("Process");
    public static final Logger AUTH = new Logger("Auth");

    private final String module;

    private Logger(String module) {
        this.module = module;
    }

    public void log(String message) {
        Log.i("ShortVideo", module + ": " + message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, module + ": " + message);
    }

    public void info(String tag, String message) {
        Log.i(tag, module + ": " + message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, module + ": " + message);
    }

    public void error(String tag, String message) {
        Log.e(tag, module + ": " + message);
    }
}
