/*
 * Identifies this app's processes from ActivityManager's list of running processes. The main
 * process name is the package name itself. isMainProcess and isMainProcessOnForeground scan the
 * running list for an entry with that name, matching either by pid or by foreground or visible
 * importance. The suffix constants and getSmartHomePluginProcessName build names of the form
 * package plus a colon suffix.
 */
package com.xiaomi.smarthome.core.server.internal.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcUtil {

    public static final String ACTION_PROCESS_DEAD = "action.coremanager.process_dead";
    public static final String KEY_PROCESS_NAME = "process_name";

    public static final String PROCESS_SUFFIX_CORE = ":core";
    public static final String PROCESS_SUFFIX_CAMERA = ":camera";
    public static final String PROCESS_SUFFIX_PLUGIN_0 = ":plugin0";
    public static final String PROCESS_SUFFIX_PLUGIN_1 = ":plugin1";
    public static final String PROCESS_SUFFIX_PLUGIN_2 = ":plugin2";
    public static final String PROCESS_SUFFIX_PLUGIN_3 = ":plugin3";
    public static final String PROCESS_SUFFIX_FRAME_1 = ":frame1";
    public static final String PROCESS_SUFFIX_FRAME_2 = ":frame2";

    /**
     * True only when the given pid belongs to a running process whose name equals the package name
     * exactly, with case counting here.
     */
    public static boolean isMainProcess(Context context, int pid) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am
                .getRunningAppProcesses();

        String mainProcName = getSmartHomeMainProcessName(context);

        for (ActivityManager.RunningAppProcessInfo info : procList) {
            if (info.pid == pid && mainProcName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null process list is read as not in the foreground. The name match ignores case, and
     * IMPORTANCE_VISIBLE counts too, so a process that is visible but not in front still returns
     * true.
     */
    public static boolean isMainProcessOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am
                .getRunningAppProcesses();

        if (procList == null) {
            return false;
        }
        String mainProcName = getSmartHomeMainProcessName(context);
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            if (info.processName.equalsIgnoreCase(mainProcName)
                    && (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Android names an app's default process after its package, so the package name serves as the
     * main process name.
     */
    public static String getSmartHomeMainProcessName(Context context) {
        return context.getPackageName();
    }

    /**
     * Gives the package name plus ":plugin", with no digit, unlike the PROCESS_SUFFIX_PLUGIN_n
     * constants.
     */
    public static String getSmartHomePluginProcessName(Context context) {
        return context.getPackageName() + ":plugin";
    }
}
