/*
 * Tracks open activities in a static stack so they can all be finished together; AppExit finishes
 * them and then kills the process.
 */
package com.zy.live.pub;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理打开的 Activity, 用于退出应用与退出登录
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<Activity>();
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so removeActivity calls made while activities are finishing cannot
        // disturb the loop.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
        // Emptied here rather than waiting for each finished activity to remove itself.
        activityStack.clear();
    }

    /**
     * 退出应用
     */
    public void AppExit(Context context) {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
