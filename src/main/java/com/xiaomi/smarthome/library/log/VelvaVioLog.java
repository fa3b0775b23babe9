/*
 * The app sets one adapter, kept in a volatile field. Every writeLogOnAll call goes to logcat
 * first and to the adapter only once one is set. writeLogOnGrey checks the adapter's build flags
 * before doing the same. The shorter overloads default to INFO level, and onlyLogcat defaults to
 * DEBUG.
 */
package com.xiaomi.smarthome.library.log;

import android.util.Log;

/**
 * Writes log lines to logcat and hands them to the adapter, with the LogType name (and the
 * subType, if any) as extInfo.
 */
public class VelvaVioLog {
    private static volatile VelvaVioLogAdapter sAdapter;

    public static void setAdapter(VelvaVioLogAdapter adapter) {
        sAdapter = adapter;
    }

    public static void writeLogOnAll(LogType type, String tag, String msg) {
        writeLogOnAll(type, null, Log.INFO, tag, msg);
    }

    public static void writeLogOnAll(LogType type, String subType, String tag, String msg) {
        writeLogOnAll(type, subType, Log.INFO, tag, msg);
    }

    public static void writeLogOnAll(LogType type, String subType, int level, String tag, String msg) {
        onlyLogcat(level, tag, msg);
        // Copied to a local so that the null check and the call use the same adapter even if
        // setAdapter runs in between.
        VelvaVioLogAdapter adapter = sAdapter;
        if (adapter != null) {
            // NETWORK with subType "http" gives extInfo "NETWORK/http"; with no subType it is just
            // "NETWORK".
            adapter.writeLog(level, tag, msg, subType == null ? type.name() : type.name() + "/" + subType);
        }
    }

    /**
     * Written only in grey (beta) and debug builds, as the adapter reports them.
     */
    public static void writeLogOnGrey(LogType type, String tag, String msg) {
        VelvaVioLogAdapter adapter = sAdapter;
        // Without an adapter nothing is written, not even to logcat, because the flags can't be
        // read.
        if (adapter != null && (adapter.isGreyPublish() || adapter.isGreyDeveloperOpen() || adapter.isDebugBuildType())) {
            writeLogOnAll(type, tag, msg);
        }
    }

    public static void onlyLogcat(String tag, String msg) {
        onlyLogcat(Log.DEBUG, tag, msg);
    }

    public static void onlyLogcat(int level, String tag, String msg) {
        // level takes android.util.Log priorities such as Log.INFO; a message below logcat's
        // filter level may not be shown.
        Log.println(level, tag, msg);
    }
}
