package com.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion.
 */
public class DensityUtil {

    public static DisplayMetrics getDisplay(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getDisplay(context).density + 0.5f);
    }

    public static float px2dip(Context context, float pxValue) {
        return pxValue / getDisplay(context).density;
    }

    /** Screen width over the 1080 px width the layouts were designed for. */
    public static double getRatio(Context context) {
        return getDisplay(context).widthPixels / 1080.0;
    }
}
