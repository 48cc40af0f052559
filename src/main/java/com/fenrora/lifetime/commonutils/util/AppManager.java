/*
 * Keeps one process-wide list of live activities, which the package-private methods add to and
 * remove from. Other code reads the top entry with currentActivity and closes activities by
 * position, by exact class or by simple-name prefix. Every finish path takes the activity out of
 * the list before calling finish.
 */
package com.fenrora.lifetime.commonutils.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities (fed by Utils.init), newest last.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    void addActivity(Activity activity) {
        activities.add(activity);
    }

    void removeActivity(Activity activity) {
        // Removes the first entry that matches by equals. An activity not in the list leaves the
        // list unchanged.
        activities.remove(activity);
    }

    /**
     * The newest activity, or null.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes the newest activity.
     */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            activities.remove(activities.size() - 1).finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy so that removing entries mid-loop cannot throw
        // ConcurrentModificationException. Only the exact class matches, not its subclasses.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishActivityStartsWith(String simpleNamePrefix) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches on getSimpleName, so the prefix "Order" finishes both OrderListActivity and
            // OrderDetailActivity.
            if (activity.getClass().getSimpleName().startsWith(simpleNamePrefix)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public boolean isExistSpecifiedActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Uses the same exact-class test as finishActivity(Class); any one instance in the
            // list gives true.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
