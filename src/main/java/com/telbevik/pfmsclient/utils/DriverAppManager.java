package com.telbevik.pfmsclient.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the app's activities; the last one added is the current one.
 */
public class DriverAppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final DriverAppManager instance = new DriverAppManager();

    private DriverAppManager() {
    }

    public static DriverAppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The activity added last, or null when none was added.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Removes the activity from the stack and finishes it.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
