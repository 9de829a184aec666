/*
 * Walks a FragmentManager's current fragments from last to first and asks each qualifying handler;
 * the first one that returns true ends the search. The activity and fragment overloads just pick
 * the matching manager, so a handler fragment can call the fragment overload to pass the press on
 * to its own children.
 */
package com.melrira.framework.backfragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 返回键分发：先交给可见且已resume的FragmentBackHandler子Fragment（后加入的优先），
 * 都不处理时弹出回退栈
 */
public class BackHandlerHelper {

    /**
     * @return true表示返回事件已被处理
     */
    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (isFragmentBackHandled(fragments.get(i))) {
                return true;
            }
        }
        // Reached only when no fragment consumed the press. An empty back stack returns false so
        // the caller can apply its default back handling.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * ViewPager pages other than the current one are not resumed, so only the shown page is asked.
     */
    public static boolean isFragmentBackHandled(Fragment fragment) {
        return fragment != null && fragment.isVisible() && fragment.isResumed()
                && fragment instanceof FragmentBackHandler
                && ((FragmentBackHandler) fragment).onBackPressed();
    }
}
