/*
 * Sends plugin-host messages under the tag RnPlugin: debug ones to logcat only, errors to every
 * log output as PLUGIN-type lines.
 */
package com.xiaomi.smarthome.rn.plugin.utils;

import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

/**
 * Log of the plugin SDK's host side, written as plugin log lines.
 */
public class RnLog {
    private static final String TAG = "RnPlugin";

    public static void logD(String msg) {
        VelvaVioLog.onlyLogcat(TAG, msg);
    }

    public static void logE(String msg) {
        VelvaVioLog.writeLogOnAll(LogType.PLUGIN, TAG, msg);
    }
}
