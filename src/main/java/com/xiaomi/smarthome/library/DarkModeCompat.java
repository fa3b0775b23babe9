/*
 * Reads the night bits from the given context's current resource configuration, so the answer
 * follows that context's configuration.
 */
package com.xiaomi.smarthome.library;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the system is in dark (night) mode.
 */
public final class DarkModeCompat {
    private DarkModeCompat() {
    }

    public static boolean isDarkMode(Context context) {
        // The mask keeps only the night bits. UI_MODE_NIGHT_UNDEFINED therefore counts as not
        // dark.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
