/*
 * Tracks live activities in one process-wide stack kept in insertion order, so lookups scan from
 * the newest entry. addActivity and removeActivity keep the stack current. Exiting finishes every
 * page still listed and can then end the process.
 */
package com.melrira.commons.util;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理，BaseApp在页面创建/销毁时加入/移除
 */
public class AppManager {

    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈中最近加入的该类页面，没有时为null
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            // The class must match exactly, so an instance of a subclass of cls is not returned.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 退出应用：关闭所有页面
     *
     * @param killProcess 为true时同时结束进程
     */
    public void AppExit(boolean killProcess) {
        // A copy is iterated because finish() leads to removeActivity on this stack.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // With true, the process is killed right after the finish requests are issued, and nothing
        // after this call runs.
        if (killProcess) {
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }
}
