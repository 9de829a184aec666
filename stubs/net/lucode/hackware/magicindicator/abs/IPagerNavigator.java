package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for MagicIndicator (not served on Maven Central); only the members this app calls.
 * What MagicIndicator shows and forwards the ViewPager's page changes to.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
