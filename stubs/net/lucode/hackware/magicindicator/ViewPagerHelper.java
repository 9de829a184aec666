package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for MagicIndicator (not served on Maven Central); only the members this app calls.
 */
public class ViewPagerHelper {

    /** Makes the indicator follow the pager: its current page now, and every page change after. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        // The real bind has no such call; it forwards only later page changes.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
