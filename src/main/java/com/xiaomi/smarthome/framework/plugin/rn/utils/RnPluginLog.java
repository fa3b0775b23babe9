/*
 * Routes framework log messages to VelvaVioLog under the PLUGIN log type with "framework" as the
 * category. The overloads fill in Log.INFO and the RnPluginLog tag as defaults, while e and i fix
 * the priority.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import android.util.Log;

import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

/**
 * Framework log of the plugin host, written as plugin log lines.
 */
public class RnPluginLog {
    private static final String TAG = "RnPluginLog";

    /**
     * priority takes android.util.Log levels such as Log.INFO or Log.ERROR. Every other method
     * here ends up in this one.
     */
    public static void addFrameworkLog(String tag, int priority, String msg) {
        VelvaVioLog.writeLogOnAll(LogType.PLUGIN, "framework", priority, tag, msg);
    }

    public static void addFrameworkLog(String tag, String msg) {
        addFrameworkLog(tag, Log.INFO, msg);
    }

    public static void addFrameworkLog(String msg) {
        addFrameworkLog(TAG, msg);
    }

    public static void e(String msg) {
        addFrameworkLog(TAG, Log.ERROR, msg);
    }

    public static void i(String msg) {
        addFrameworkLog(TAG, Log.INFO, msg);
    }
}
