/*
 * Turns a count of seconds into text made of day, hour, minute and second parts, each written only
 * when non-zero and stopping at the requested lowest unit.
 */
package com.xiaomi.smarthome.core.utils;

import android.content.Context;

import com.xiaomi.smarthome.core.R;

public class FormatUtils {

    /**
     * Example: 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second; with lowestUnit
     * R.string.minute the seconds part is dropped. Any other lowestUnit keeps all four parts, and
     * 0 seconds gives an empty string.
     */
    public static String formatTime(Context ctx, int seconds, int lowestUnit) {
        int minutes = seconds / 60;
        seconds %= 60;
        int hours = minutes / 60;
        minutes %= 60;
        int days = hours / 24;
        hours %= 24;
        StringBuilder string = new StringBuilder();
        if (days != 0) {
            string.append(days);
            string.append(ctx.getString(R.string.day));
        }
        if (hours != 0) {
            string.append(hours);
            string.append(ctx.getString(R.string.hour));
        }
        if (lowestUnit == R.string.hour) {
            return string.toString();
        }

        if (minutes != 0) {
            string.append(minutes);
            string.append(ctx.getString(R.string.minute));
        }
        if (lowestUnit == R.string.minute) {
            return string.toString();
        }

        if (seconds != 0) {
            string.append(seconds);
            string.append(ctx.getString(R.string.second));
        }
        return string.toString();
    }

    public static String formatTimeMinute(Context ctx, int seconds) {
        return formatTime(ctx, seconds, R.string.minute);
    }
}
