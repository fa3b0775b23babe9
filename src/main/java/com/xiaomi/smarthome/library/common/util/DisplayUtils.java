/*
 * Two dp conversions read the density either from the system resources or from a context's
 * resources. dip2px and dp2px with a Context give the same result.
 */
package com.xiaomi.smarthome.library.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * dp to pixel conversion, rounded to the nearest pixel.
 */
public class DisplayUtils {

    /**
     * Uses the system display metrics, so a density that the app's own resources override is not
     * seen here.
     */
    public static int dip2px(float dp) {
        return toPx(Resources.getSystem(), dp);
    }

    public static int dip2px(Context context, float dp) {
        return toPx(context.getResources(), dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context.getResources(), dp);
    }

    /**
     * True on large and extra-large screens.
     */
    public static boolean isPad() {
        // The mask keeps only the size bits of screenLayout, so other layout flags don't affect
        // the comparison.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static int toPx(Resources resources, float dp) {
        // Adding 0.5 and then truncating rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28. A negative input truncates toward zero, so -10 dp gives -27.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
