// Stand-in for the HF Wi-Fi module set-up: there is no radio here, so no module is ever found and
// each search ends in a time-out after its search period.
package com.gizwits.thirdconfig.hf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SnifferSmartLinker {
    private static final SnifferSmartLinker INSTANCE = new SnifferSmartLinker();
    private static final long SEARCH_PERIOD_MS = 60000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSmartLinkListener listener;
    private final Runnable timeOut = () -> {
        if (listener != null) {
            listener.onTimeOut();
        }
    };

    public static SnifferSmartLinker getInstence() {
        return INSTANCE;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    /**
     * The SSID and password go unread; HF SmartLink broadcasts them so the module can join that
     * network.
     */
    public void start(Context context, String password, String ssid) {
        handler.postDelayed(timeOut, SEARCH_PERIOD_MS);
    }

    public void stop() {
        handler.removeCallbacks(timeOut);
    }
}
