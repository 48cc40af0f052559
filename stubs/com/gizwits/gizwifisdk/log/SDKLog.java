// Stand-in for the Gizwits SDK's log.
package com.gizwits.gizwifisdk.log;

import android.util.Log;

public class SDKLog {

    public static void d(String message) {
        Log.d("GizWifiSDK", message);
    }
}
