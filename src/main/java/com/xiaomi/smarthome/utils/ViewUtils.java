/*
 * Looks up system dimension resources by name in the android package and returns their pixel size.
 * Also wraps a one-line haptic call.
 */
package com.xiaomi.smarthome.utils;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * System bar sizes as the platform's dimensions give them, and a light haptic tick on a view.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static int getStatusHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    /** 0 when the platform has no such dimension. */
    private static int systemDimen(Context context, String name) {
        // getIdentifier returns 0 when no such resource exists, hence the id > 0 check.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void performHapticTick(View view) {
        // performHapticFeedback may do nothing when haptics are disabled for the view or the
        // system.
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }
}
