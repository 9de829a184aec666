/*
 * One main-thread Handler holds at most one pending task, because start always clears the old one
 * first.
 */
package com.melrira.framework.component;

import android.os.Handler;
import android.os.Looper;

import com.melrira.commons.interf.HuDunTimeoutCallback;

/**
 * 在主线程计时，TIME_OUT_MS后回调onTimeOut；再次start会重新计时
 */
public class MyTimeOutComponent implements TimeOutComponent {

    /**
     * 30 * 1000 gives 30000 ms, which is 30 seconds.
     */
    public static final long TIME_OUT_MS = 30 * 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTimeoutTask;

    public MyTimeOutComponent() {
    }

    @Override
    public void startTimeoutThread(final HuDunTimeoutCallback timeoutCallback) {
        clearTimeoutThread();
        if (timeoutCallback == null) return;
        mTimeoutTask = () -> {
            // The task is cleared before the callback runs, so a clear made from inside onTimeOut
            // finds nothing to remove.
            mTimeoutTask = null;
            timeoutCallback.onTimeOut();
        };
        mHandler.postDelayed(mTimeoutTask, TIME_OUT_MS);
    }

    @Override
    public void clearTimeoutThread() {
        if (mTimeoutTask != null) {
            mHandler.removeCallbacks(mTimeoutTask);
            mTimeoutTask = null;
        }
    }
}
