// Stand-in for the HF Wi-Fi module set-up: there is no radio here, so no module is ever found.
package com.gizwits.thirdconfig.hf;

import android.content.Context;

public class SnifferSmartLinker {
    private static final SnifferSmartLinker INSTANCE = new SnifferSmartLinker();
    private OnSmartLinkListener listener;

    public static SnifferSmartLinker getInstence() {
        return INSTANCE;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    public void start(Context context, String password, String ssid) {
    }

    public void stop() {
    }
}
