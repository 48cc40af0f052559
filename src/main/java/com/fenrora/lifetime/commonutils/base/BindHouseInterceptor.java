/*
 * ARouter interceptor that holds a route when its extras set need_bind_house and no house id is
 * stored. It opens the add-building page instead and keeps the pending callback and postcard in
 * static fields. alreadyBindingOnContinue later resumes or aborts that held route, depending on
 * whether a house id now exists, then clears both fields. Only one route can be held at a time,
 * since a new hold overwrites the fields.
 */
package com.fenrora.lifetime.commonutils.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.Data;

@Interceptor(priority = 1001)
public class BindHouseInterceptor implements IInterceptor {

    /**
     * Static so that the static alreadyBindingOnContinue can reach the held route.
     */
    private static InterceptorCallback interceptorCallback;
    private static Postcard mPostcard;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtras() != null) {
            boolean needBind = postcard.getExtras().getBoolean("need_bind_house", false);
            if (needBind) {
                if (TextUtils.isEmpty(Data.getHouseId())) {
                    interceptorCallback = callback;
                    mPostcard = postcard;
                    // Opens the add-building page past the interceptors, so that its own pass
                    // does not clear this one, and leaves the route pending until
                    // alreadyBindingOnContinue is called.
                    ARouter.getInstance().build("/mine/building/add").greenChannel().navigation();
                    return;
                }
            }
        }
        // Any route that passes through here clears an earlier held one, so a later
        // alreadyBindingOnContinue finds nothing to resume.
        interceptorCallback = null;
        mPostcard = null;
        callback.onContinue(postcard);
    }

    /**
     * 房屋绑定后回调
     */
    public static void alreadyBindingOnContinue() {
        // If there is still no house id, the held route is interrupted. Otherwise it continues
        // with the stored postcard. Both fields are cleared either way, so a second call does
        // nothing.
        if (TextUtils.isEmpty(Data.getHouseId())) {
            if (interceptorCallback != null) {
                interceptorCallback.onInterrupt(new Exception("需要绑定房屋"));
            }
        } else {
            if (interceptorCallback != null && mPostcard != null) {
                interceptorCallback.onContinue(mPostcard);
            }
        }
        interceptorCallback = null;
        mPostcard = null;
    }

    @Override
    public void init(Context context) {

    }
}
