/*
 * Rescales the app's and an activity's display metrics so that the screen's short side spans 360
 * dp. The first call records the system density and font scale and listens for font-scale changes.
 * Every call then writes the same density, scaled density and densityDpi into both sets of
 * metrics.
 */
package com.melrira.framework.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * 屏幕适配：按设计稿宽度360dp修改density，使页面在不同宽度的屏幕上等比显示
 */
public class ScreenAdaptation {

    private static final float DESIGN_WIDTH_DP = 360f;
    /**
     * Zero means nothing recorded yet; it also guards the one-time callback registration.
     */
    private static float sNoncompatDensity;
    private static float sNoncompatScaledDensity;

    public static void setCustomDensity(@NonNull Activity activity, @NonNull final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (sNoncompatDensity == 0) {
            // The original values are kept once; the font scale is followed when the user changes it.
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                    if (newConfig.fontScale > 0) {
                        // Only the scaled density is refreshed, so the user's font ratio follows
                        // later changes.
                        sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // Based on the shorter side, so landscape keeps the same scale.
        int shortSide = Math.min(appDisplayMetrics.widthPixels, appDisplayMetrics.heightPixels);
        // A 1080 px short side gives 1080 / 360 = 3.0; densityDpi becomes 160 × 3.0 = 480, and a
        // font ratio of 1.15 gives a scaled density of 3.45.
        final float targetDensity = shortSide / DESIGN_WIDTH_DP;
        final float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        final int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // Views inflated through the activity read its own metrics, so they get the same values;
        // dimensions resolved before this call keep the old scale.
        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
