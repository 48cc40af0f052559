// Stand-in for the NetEase NIM SDK entry point: there is no IM server here, so nobody is ever signed in.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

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
     * Conversations come only through a signed-in session, and nobody signs in here, so none is held.
     */
    private static final List<RecentContact> RECENT_CONTACTS = new ArrayList<>();

    /**
     * The message service answers the recent-contact query with the conversations held. Every other
     * service answers its calls by doing nothing: there is no server to send them to.
     */
    public static <T> T getService(Class<T> service) {
        if (service == MsgService.class) {
            return service.cast((MsgService) () -> callback -> callback.onSuccess(new ArrayList<>(RECENT_CONTACTS)));
        }
        final Object plain = new Object();
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class ? method.invoke(plain, args) : null));
    }
}
