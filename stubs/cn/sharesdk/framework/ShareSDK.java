// Stand-in for ShareSDK: no share service here, so start-up only returns.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
