/*
 * Answers questions about the current process, using the ActivityManager's list of running
 * processes and this process's uid.
 */
package com.xiaomi.smarthome.frame.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Facts about the running process.
 */
public class ProcessUtil {
    // app ids of isolated processes (android.os.Process.FIRST/LAST_ISOLATED_UID)
    private static final int FIRST_ISOLATED_UID = 99000;
    private static final int LAST_ISOLATED_UID = 99999;

    /** The name the system gives this process, or null when it is not listed. */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        // Matches this pid against the listed processes; the result is null when the context, the
        // service or the list is missing, or when the pid is not in the list.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /** The main process bears the package name. */
    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(getCurrentProcessName(context));
    }

    public static boolean isIsolateProcess(Context context) {
        // The uid modulo 100000 is the app id within its user; e.g. uid 1099005 gives 99005,
        // inside the isolated range, while 1010123 gives 10123, outside it.
        int appId = Process.myUid() % 100000;
        return appId >= FIRST_ISOLATED_UID && appId <= LAST_ISOLATED_UID;
    }
}
