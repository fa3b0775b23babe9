/*
 * Declares the logger MRnLog delegates to, mirroring android.util.Log's level methods plus a
 * priority-based writeLog.
 */
package com.xiaomi.smarthome.framework.plugin.rn.log;

public interface IRnLog {
    /**
     * These priority values equal the android.util.Log constants, so they can pass through
     * writeLog to Log.println unchanged.
     */
    int ASSERT = 7;
    int DEBUG = 3;
    int ERROR = 6;
    int INFO = 4;
    int VERBOSE = 2;
    int WARN = 5;

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int w(String tag, Throwable tr);

    int writeLog(int priority, String tag, String msg);
}
