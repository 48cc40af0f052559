// Stand-in for ShareSDK: no share service here, so start-up only returns and every platform's share
// or sign-in ends as cancelled (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
