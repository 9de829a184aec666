/*
 * A Scroller that runs every scroll for one set duration and ignores whatever duration the caller
 * passes. initViewPagerScroll installs it into a ViewPager by replacing that pager's private
 * mScroller field through reflection, so the pager's page changes take that duration.
 * setScrollDuration may be called before or after installing, because each startScroll reads the
 * field when it runs.
 */
package com.melrira.prophet.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {
    // 设置的滑动时间
    private int mScrollDuration = 1000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator,
                             boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    // 设置滑动的时间
    public void setScrollDuration(int mScrollDuration) {
        this.mScrollDuration = mScrollDuration;
    }

    // 重写方法，设置正在滑动时间为设置的滑动时间
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is dropped in favour of mScrollDuration, which is 1000 ms unless
        // changed.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    // 重写方法，设置正在滑动时间为设置的滑动时间
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * 反射来设置ViewPager的scroller 初始化mScroller
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // 反射来设置ViewPager的scroller 初始化mScroller
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true); // 设置反射允许私有变量
            // If the field lookup or set fails, the exception is printed and the pager keeps its
            // own scroller.
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
