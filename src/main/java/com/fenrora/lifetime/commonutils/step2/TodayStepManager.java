/*
 * Starts TodayStepService so step counting runs on its own, whether or not any page binds to it.
 */
package com.fenrora.lifetime.commonutils.step2;

import android.app.Application;
import android.content.Intent;

/**
 * 计步入口：应用启动时开启计步服务，页面绑定 TodayStepService 取今天的步数。
 */
public class TodayStepManager {

    public static void init(Application application) {
        application.startService(new Intent(application, TodayStepService.class));
    }
}
