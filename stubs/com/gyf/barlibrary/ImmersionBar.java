package com.gyf.barlibrary;

import android.app.Activity;

/**
 * Stand-in for the old com.gyf.barlibrary ImmersionBar (this package is not served on Maven
 * Central); only the members this app calls. It hands on to immersionbar 3.2.2
 * (com.gyf.immersionbar.ImmersionBar). Settings are kept until init(), so a bare with(...)
 * (as in onDestroy before destroy()) touches nothing.
 */
public class ImmersionBar {

    private final Activity mActivity;
    private Integer mStatusBarColor;
    private Boolean mDarkFont;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static int getStatusBarHeight(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity);
    }

    /** @param statusBarColor a colour resource id */
    public ImmersionBar statusBarColor(int statusBarColor) {
        mStatusBarColor = statusBarColor;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    public void init() {
        com.gyf.immersionbar.ImmersionBar bar = com.gyf.immersionbar.ImmersionBar.with(mActivity);
        if (mStatusBarColor != null) {
            bar.statusBarColor(mStatusBarColor);
        }
        if (mDarkFont != null) {
            bar.statusBarDarkFont(mDarkFont);
        }
        bar.init();
    }

    /** immersionbar 3.x releases itself when the Activity is destroyed; nothing is left to do. */
    public void destroy() {
    }
}
