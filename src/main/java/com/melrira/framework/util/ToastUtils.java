/*
 * Shows short toasts from any thread. Off-main-thread calls are reposted to the main looper, so
 * sToast is only read and replaced on the main thread. Each new toast cancels the one before it.
 */
package com.melrira.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.melrira.framework.base.BaseApp;

/**
 * 全局提示，可在任意线程调用；新的提示会取消上一条
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Holds the toast last shown, so the next one can cancel it.
     */
    private static Toast sToast;

    public static void showNormal(String msg) {
        show(msg);
    }

    /**
     * The string is resolved on the calling thread before show decides whether to repost.
     */
    public static void showNormal(@StringRes int resId) {
        show(BaseApp.context().getString(resId));
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showError(@StringRes int resId) {
        show(BaseApp.context().getString(resId));
    }

    public static void showSuccess(String msg) {
        show(msg);
    }

    public static void showSuccess(@StringRes int resId) {
        show(BaseApp.context().getString(resId));
    }

    // An empty message shows nothing.
    private static void show(final String msg) {
        if (msg == null || msg.length() == 0) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The same message is reposted and checked again on the main thread.
            MAIN.post(() -> show(msg));
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(BaseApp.context(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
