/*
 * Screen size and unit conversion from the current display metrics, so the results follow the
 * orientation at the time of the call.
 */
package com.solladex.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3.0 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dip(Context context, float pxValue) {
        // The +0.5 before truncation rounds to nearest: 100 px at density 3.0 is 33.33, giving 33,
        // and 101 px is 33.67, giving 34.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
