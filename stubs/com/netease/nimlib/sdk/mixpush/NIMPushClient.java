// Stand-in for the NetEase NIM SDK's vendor-push registration: there is no push service here.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

public class NIMPushClient {

    public static void registerMiPush(Context context, String certificateName, String appId, String appKey) {
    }

    public static void registerHWPush(Context context, String certificateName) {
    }
}
