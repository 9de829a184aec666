/*
 * Converts dp to whole pixels with the system display metrics, truncating toward zero. For
 * example, 1.5 dp at density 3.0 gives 4.5, which becomes 4.
 */
package com.melrira.commons.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtils {

    /**
     * dp转px（按系统显示密度）
     */
    public static int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
