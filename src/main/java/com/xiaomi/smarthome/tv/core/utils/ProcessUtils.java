/*
 * Finds this process among ActivityManager's running processes by pid and compares its name with
 * the package name.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

public class ProcessUtils {

    /**
     * True in the app's main process, whose name is the package name.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return TextUtils.equals(info.processName, context.getPackageName());
                }
            }
        }
        // A null list, or no entry with this pid, falls back to true, so uncertain cases take the
        // main-process path.
        return true;
    }
}
