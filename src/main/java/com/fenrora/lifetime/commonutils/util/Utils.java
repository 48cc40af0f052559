/*
 * Keeps process-wide statics: the application context set by init, and lazily created default
 * preferences named after the package. It also registers lifecycle callbacks that add each created
 * activity to AppManager and remove it when destroyed. init must run, usually from the
 * Application, before getContext or getSpUtils is used, and before anything that depends on them
 * such as SPUtils or ToastUtils.
 */
package com.fenrora.lifetime.commonutils.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Holds the application context, the app's default preferences and feeds the activity stack of
 * AppManager.
 */
public class Utils {

    private static Context context;
    private static SPUtils spUtils;

    public static void init(Application app) {
        // Keeps the application context, not the Application object, so the static outlives no
        // activity.
        context = app.getApplicationContext();
        // Clears any cached preferences, so the next getSpUtils opens them for the context just
        // set.
        spUtils = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static SPUtils getSpUtils() {
        if (spUtils == null) {
            // The file is named after the package name, so this reads and writes a file named
            // after the package.
            spUtils = new SPUtils(context.getPackageName());
        }
        return spUtils;
    }
}
