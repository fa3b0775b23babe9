/*
 * Asks ActivityManager for the system's memory figures and divides them: 1.5 GB available of 2 GB
 * total gives 0.75.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.app.ActivityManager;
import android.content.Context;

public class MemUtils {

    /**
     * The share of the device's memory that is still available, from 0 to 1.
     */
    public static float getAvailMemRate(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // A total of zero or less would give a division by zero or a negative rate, so 1 is
        // returned instead.
        if (memoryInfo.totalMem <= 0) {
            return 1f;
        }
        return (float) memoryInfo.availMem / memoryInfo.totalMem;
    }
}
