// Stand-in for the Tuya SDK's start-up: there is no Tuya cloud here, so it only returns.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {

    public static void init(Application application, String appKey, String appSecret) {
    }
}
