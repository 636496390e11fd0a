/*
 * Process-wide list of open SDK screens, added in onCreate and removed in onDestroy, used to close
 * them by class or all at once.
 */
package com.common.lib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 界面的栈
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy so removing entries does not break the iteration. Matches the exact
        // class only, so asking for SDKLoginActivity does not close SDKRegisterActivity.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, since the onDestroy removals come later.
        activities.clear();
    }
}
