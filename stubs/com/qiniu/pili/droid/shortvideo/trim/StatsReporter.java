// Stand-in for the Qiniu short-video SDK's usage statistics: there is no statistics service here.
package com.qiniu.pili.droid.shortvideo.trim;

import android.content.Context;

public class StatsReporter {
    private static StatsReporter instance;

    public static synchronized StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    public void setType(String type) {
    }

    public void reportStart(Context context) {
    }

    public void reportError(int errorCode) {
    }
}
