/*
 * Static logging facade for the React Native plugin framework. Each level method compares the
 * call's priority with sLogLevel and, if the call passes, forwards it to the shared IRnLog in
 * sLogger; filtered calls return -1. sLogLevel is fixed at class load from isDebugVersion, and
 * setDefaultLogger can replace sLogger. AndroidLog maps directly onto android.util.Log, and
 * VelvavioAndroidLog extends it to route entries into RnPluginLog.addFrameworkLog. The static
 * writeLog methods skip the level check.
 */
package com.xiaomi.smarthome.framework.plugin.rn.log;

import android.util.Log;

import com.xiaomi.smarthome.framework.plugin.rn.utils.RnPluginLog;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;

public class MRnLog {
    /**
     * The default logger sends every level to RnPluginLog.addFrameworkLog instead of
     * android.util.Log, except i with a Throwable, which VelvavioAndroidLog does not override.
     */
    private static IRnLog sLogger = new VelvavioAndroidLog();
    /**
     * VERBOSE (2) on debug, SDK or dev-channel builds, otherwise INFO (4). A call passes when its
     * priority is at least this value: at 4, d tests 3 < 4 and returns -1, while i tests 4 < 4,
     * which is false, so it is forwarded.
     */
    private static int sLogLevel = isDebugVersion() ? 2 : 4;

    public static int d(String tag, String msg) {
        return 3 < sLogLevel ? -1 : sLogger.d(tag, msg);
    }

    public static int e(String tag, String msg) {
        return 6 < sLogLevel ? -1 : sLogger.e(tag, msg);
    }

    public static int i(String tag, String msg) {
        return 4 < sLogLevel ? -1 : sLogger.i(tag, msg);
    }

    public static int v(String tag, String msg) {
        return 2 < sLogLevel ? -1 : sLogger.v(tag, msg);
    }

    public static int w(String tag, String msg) {
        return 5 < sLogLevel ? -1 : sLogger.w(tag, msg);
    }

    /**
     * No level check: the priority goes straight through, so even VERBOSE entries are logged on a
     * release build.
     */
    public static int writeLog(int priority, String tag, String msg) {
        return sLogger.writeLog(priority, tag, msg);
    }

    /**
     * Flattens the throwable into the message after a newline, because IRnLog.writeLog accepts
     * only a string; this overload is also unfiltered.
     */
    public static int writeLog(int priority, String tag, String str, Throwable throwable) {
        return sLogger.writeLog(priority, tag, str + "\n" + Log.getStackTraceString(throwable));
    }

    public static int d(String tag, String msg, Throwable tr) {
        return 3 < sLogLevel ? -1 : sLogger.d(tag, msg, tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return 6 < sLogLevel ? -1 : sLogger.e(tag, msg, tr);
    }

    public int i(String tag, String msg, Throwable tr) {
        return 4 < sLogLevel ? -1 : sLogger.i(tag, msg, tr);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return 2 < sLogLevel ? -1 : sLogger.v(tag, msg, tr);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return 5 < sLogLevel ? -1 : sLogger.w(tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return 5 < sLogLevel ? -1 : sLogger.w(tag, tr);
    }

    public static boolean isDebugVersion() {
        return VelvaVioEnvironment.isDebugBuildType() || VelvaVioEnvironment.isSdkBuildType() || VelvaVioEnvironment.isDevChannel();
    }

    /**
     * A null logger is ignored and the previous one kept, so the facade methods never dereference
     * a null sLogger.
     */
    public static void setDefaultLogger(IRnLog logger) {
        if (logger == null) {
            return;
        }
        sLogger = logger;
    }

    public static class VelvavioAndroidLog extends AndroidLog {
        /**
         * These calls resolve to this class's own writeLog override rather than MRnLog's static
         * writeLog, so sLogLevel is not checked a second time.
         */
        public int d(String tag, String msg) {
            return writeLog(3, tag, msg);
        }

        public int e(String tag, String msg) {
            return writeLog(6, tag, msg);
        }

        public int v(String tag, String msg) {
            return writeLog(2, tag, msg);
        }

        public int w(String tag, String msg) {
            return writeLog(5, tag, msg);
        }

        public int d(String tag, String msg, Throwable tr) {
            // The stack trace from Log.getStackTraceString is appended after a newline, because
            // addFrameworkLog takes a single message string.
            return writeLog(3, tag, msg + "\n" + Log.getStackTraceString(tr));
        }

        public int e(String tag, String msg, Throwable tr) {
            return writeLog(6, tag, msg + "\n" + Log.getStackTraceString(tr));
        }

        public int v(String tag, String msg, Throwable tr) {
            return writeLog(2, tag, msg + "\n" + Log.getStackTraceString(tr));
        }

        public int w(String tag, String msg, Throwable tr) {
            return writeLog(5, tag, msg + "\n" + Log.getStackTraceString(tr));
        }

        public int w(String tag, Throwable tr) {
            return writeLog(5, tag, Log.getStackTraceString(tr));
        }

        public int i(String tag, String msg) {
            return writeLog(4, tag, msg);
        }

        /**
         * Always returns 0, unlike AndroidLog's Log.println result, so callers cannot read a byte
         * count from this logger.
         */
        public int writeLog(int priority, String tag, String msg) {
            RnPluginLog.addFrameworkLog(tag, priority, msg);
            return 0;
        }
    }

    /**
     * Pass-through to android.util.Log; each return value is whatever the matching Log call
     * returns.
     */
    public static class AndroidLog implements IRnLog {
        public int d(String tag, String msg) {
            return Log.d(tag, msg);
        }

        public int e(String tag, String msg) {
            return Log.e(tag, msg);
        }

        public int i(String tag, String msg) {
            return Log.i(tag, msg);
        }

        public int v(String tag, String msg) {
            return Log.v(tag, msg);
        }

        public int w(String tag, String msg) {
            return Log.w(tag, msg);
        }

        public int d(String tag, String msg, Throwable tr) {
            return Log.d(tag, msg, tr);
        }

        public int e(String tag, String msg, Throwable tr) {
            return Log.e(tag, msg, tr);
        }

        public int i(String tag, String msg, Throwable tr) {
            return Log.i(tag, msg, tr);
        }

        public int v(String tag, String msg, Throwable tr) {
            return Log.v(tag, msg, tr);
        }

        public int w(String tag, String msg, Throwable tr) {
            return Log.w(tag, msg, tr);
        }

        public int w(String tag, Throwable tr) {
            return Log.w(tag, tr);
        }

        public int writeLog(int priority, String tag, String msg) {
            // Log.println accepts any priority int, and the IRnLog constants 2 to 7 are the values
            // this code passes.
            return Log.println(priority, tag, msg);
        }
    }
}
