/*
 * Base application that keeps a static application context, runs subclass process setup, and
 * tracks foreground and background through activity lifecycle callbacks. A started-activity
 * counter flips isInBackground and calls onGotoForeground or onGotoBackground when it moves
 * between 0 and 1. Created and destroyed activities are added to and removed from AppManager, and
 * BaseActivity pages get a custom screen density on create and on every resume.
 */
package com.melrira.framework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.melrira.commons.util.AppManager;
import com.melrira.framework.util.ScreenAdaptation;

public abstract class BaseApp extends Application{
    private static final String TAG = "BaseApp";
    protected static  Context  _context;
    //判断前后台切换

    private int activityCount     = 0;

    public boolean isInBackground() {
        return isInBackground;
    }

    private boolean isInBackground =false;// App是否在后台
    /**
     * Casts the stored context to BaseApp; it is null until onCreate has run.
     */
    public static synchronized BaseApp context(){
        return   (BaseApp)_context;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        _context = this.getApplicationContext();
        // Subclass setup runs with _context already set, before the lifecycle callbacks are
        // registered.
        onCreateProcess();
        // 注册 App 切换前后台 需要
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @Override public void onTerminate() {
        // 注销  App 切换前后台需要
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onTerminate();
    }

    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.v(TAG,"onActivityCreated  : "+ activity.getClass().getName());
            AppManager.getInstance().addActivity(activity);

            if (activity instanceof BaseActivity){
                 ScreenAdaptation.setCustomDensity(activity, activity.getApplication());
            }

        }

        @Override public void onActivityStarted(Activity activity) {
            // Example: when page A opens page B, B starts before A stops, so the count goes 1, 2,
            // 1 and no background switch fires.
            if (activityCount == 0) {
                isInBackground = false;
                Log.v(TAG,"--------------->goto Foreground  ");
                onGotoForeground();
            }
            activityCount++;
        }


        @Override public void onActivityResumed(Activity activity) {
            if (activity instanceof BaseActivity){
                 // Density is reapplied on every resume, not only on create.
                 ScreenAdaptation.setCustomDensity(activity, activity.getApplication());
            }
        }


        @Override public void onActivityPaused(Activity activity) {
        }

        @Override public void onActivityStopped(Activity activity) {
            // Reaching 0 means no started activity remains, which is taken as the app going to the
            // background.
            activityCount--;
            if (activityCount == 0) {
                isInBackground = true;
                Log.v(TAG,"--------------->goto Background  ");
                onGotoBackground();
            }
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
            Log.v(TAG,"onActivityDestroyed  : "+ activity.getClass().getName());
            AppManager.getInstance().removeActivity(activity);
        }
    };

    // 进程创建时的初始化
    protected abstract void onCreateProcess();

    // App Background or Foreground HOOK
    protected abstract void onGotoBackground();
    protected abstract void onGotoForeground();
}
