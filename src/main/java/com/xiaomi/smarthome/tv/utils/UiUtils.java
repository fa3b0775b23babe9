/*
 * Converts dp to pixels.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Context;

public class UiUtils {

    /**
     * dp to pixels on the screen's density, rounded.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 is 5.0, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
