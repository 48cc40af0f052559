package com.branenex.xjtfzsyyt;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The host's application for the tests, which Robolectric takes in place of YSYApplication: the app's
 * start with the router in its debug mode, the only one in which ARouter.destroy() lets the next
 * test's start initialise the router again.
 */
public class TestYSYApplication extends YSYApplication {

    @Override
    public void onCreate() {
        ARouter.openDebug();
        super.onCreate();
    }
}
