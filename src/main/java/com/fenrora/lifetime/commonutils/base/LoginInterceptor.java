/*
 * ARouter interceptor that checks each navigation's extras for a need_login flag. When the flag is
 * set and Data.isLogin() is false, it opens the login route and interrupts the original
 * navigation. Otherwise it passes the postcard on unchanged.
 */
package com.fenrora.lifetime.commonutils.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.Data;

/**
 * ARouter interceptor for routes flagged need_login: a signed-out user is sent to the login page
 * and the flagged route is dropped. Runs before BindHouseInterceptor.
 */
@Interceptor(priority = 1000)
public class LoginInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // A route without extras, or without the flag, defaults to false and so needs no login.
        if (postcard.getExtras() != null && postcard.getExtras().getBoolean("need_login", false) && !Data.isLogin()) {
            ARouter.getInstance().build("/mine/login").navigation();
            callback.onInterrupt(new Exception("需要登录"));
            return;
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }
}
