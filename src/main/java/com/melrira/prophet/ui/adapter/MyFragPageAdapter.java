/*
 * Backs a ViewPager with a fixed array of fragments and an optional parallel array of titles. The
 * page count comes from the fragments alone, so the titles may be shorter or null.
 */
package com.melrira.prophet.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyFragPageAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;
    private CharSequence[] mTitles;

    public MyFragPageAdapter(@NonNull FragmentManager fm, Fragment[] mFragments, CharSequence[] mTitles) {
        // Only the visible page's fragment reaches RESUMED and the others stop at STARTED, so a
        // fragment's onResume signals that its page has become current.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragments = mFragments;
        this.mTitles = mTitles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = "";
        // With 3 fragments and 2 titles, position 2 fails the length check and gets an empty title
        // rather than an out-of-range error.
        if (mTitles != null && mTitles.length > position) {
            try {
                title = mTitles[position];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return title;
    }

}
