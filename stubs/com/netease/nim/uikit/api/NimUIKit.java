// Stand-in for the NetEase NIM UIKit: there is no IM server here, so a login always fails and no chat opens.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.CustomPushContentProvider;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    /** The failure code a login gets: no server answered. */
    public static final int CODE_NO_SERVER = 408;

    public static void init(Context context, UIKitOptions options) {
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
    }

    /**
     * Fails at once, before returning; the real UIKit asks the server and calls back later.
     */
    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        callback.onFailed(CODE_NO_SERVER);
    }

    public static void logout() {
    }

    public static void startP2PSession(Context context, String account) {
    }

    public static void startP2PSession(Context context, String account, Object customization) {
    }
}
