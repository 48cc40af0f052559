// Stand-in for the NetEase NIM SDK entry point: there is no IM server here, so nobody is ever signed in.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.reflect.Proxy;

public class NIMClient {

    /**
     * A stored login is not used: without a server it cannot be checked, so the status stays unlogged.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
    }

    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }

    /**
     * Every service answers its calls by doing nothing: there is no server to send them to.
     */
    public static <T> T getService(Class<T> service) {
        final Object plain = new Object();
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class ? method.invoke(plain, args) : null));
    }
}
