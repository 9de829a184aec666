/*
 * Decides whether a click comes too soon after the previous one, with separate static state for
 * plain clicks and for item clicks keyed by view id and position. Each check keeps two pairs: the
 * Clicking pair records every call, the Click pair only accepted ones. Only the last key is
 * stored, so a click on another view ends the window: A, then B, then A again at once are all
 * accepted.
 */
package com.melrira.aophelper.aop.click;

import android.os.SystemClock;
import android.view.View;

@SuppressWarnings("ALL")
public final class XClickUtil {

    private static long mLastClickTime;
    private static int mLastClickViewId;

    private static long mLastClickingTime;
    private static int mLastClickingViewId;

    private static long mLastItemClickTime;
    private static String mLastItemClickViewTag;

    private static long mLastItemClickingTime;
    private static String mLastItemClickingViewTag;

    /**
     * Returns true when under delayMillis passed since the previous call for the same view,
     * rejected calls included. With 500 ms: A at 0 accepted, A at 300 rejected, A at 700 rejected
     * since only 400 passed after 300, A at 1300 accepted.
     */
    public static boolean isFastDoubleClick(View v, long delayMillis) {
        // Views without an id are told apart by identity, so their clicks don't debounce each other.
        final int viewId = v.getId() != View.NO_ID ? v.getId() : System.identityHashCode(v);
        final long now = SystemClock.elapsedRealtime();
        if (Math.abs(now - mLastClickingTime) >= delayMillis || viewId != mLastClickingViewId) {
            mLastClickingTime = now;
            mLastClickingViewId = viewId;
            //后续可能的双击触发
            if (Math.abs(now - mLastClickTime) >= delayMillis || viewId != mLastClickViewId) {
                //与上次触发不是同一View或触发时间间隔较远  --视为首次触发
                mLastClickTime = now;
                mLastClickViewId = viewId;
                return false;
            } else {
                //触发时间间隔较短---视为默认的双击
                return true;
            }
        } else {
            //后续可能的双击触发
            mLastClickingTime = now;
            mLastClickingViewId = viewId;
            return true;
        }
    }



    /**
     * Same scheme keyed by a tag string, e.g. view id 7 and position 3 give "7_3"; here views
     * without an id all share View.NO_ID as their id part.
     */
    public static boolean isFastDoubleItemClick(View v,int position, long delayMillis) {
        final int viewId = v.getId();
        final long now = SystemClock.elapsedRealtime();
        String tag = String.format("%1$d_%2$d",viewId,position);
        if (Math.abs(now - mLastItemClickingTime) >= delayMillis || !tag.equals(mLastItemClickingViewTag)) {
            mLastItemClickingTime = now;
            mLastItemClickingViewTag = tag;
            //后续可能的双击触发
            if (Math.abs(now - mLastItemClickTime) >= delayMillis || !tag.equals(mLastItemClickViewTag)) {
                //与上次触发不是同一View或触发时间间隔较远  --视为首次触发
                mLastItemClickTime = now;
                mLastItemClickViewTag = tag;
                return false;
            } else {
                //触发时间间隔较短---视为默认的双击
                return true;
            }
        } else {
            //后续可能的双击触发
            mLastItemClickingTime = now;
            mLastItemClickingViewTag = tag;
            return true;
        }
    }

}
