/*
 * Android Handler that holds its Activity only through a weak reference and posts events on the
 * default EventBus, each tagged with the class that getXClass returns.
 */
package com.melrira.prophet.base;

import android.app.Activity;
import android.os.Handler;

import com.melrira.commons.bean.HuDunEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class BaseAtyHandler extends Handler {

    /*
     * 为了避免内存泄漏问题，使用弱引用
     */
    protected WeakReference<Activity> mActivity;

    public BaseAtyHandler(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        // Returns null once the Activity has been garbage-collected, so callers must check before
        // using it.
        return mActivity.get();
    }

    protected Class<?> getXClass() {
        return getClass();
    }

    protected void postEvent(HuDunEvent<?> event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    protected void postEvent(int msgType) {
        postEvent(new HuDunEvent<Object>(msgType, getXClass()));
    }

    protected void postEvent(int msgType, Object data) {
        postEvent(new HuDunEvent<Object>(msgType, data, getXClass()));
    }

}
