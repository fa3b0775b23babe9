/*
 * Sends log messages to android.util.Log at five levels behind one process-wide switch, and runs
 * String.format on the message only when arguments are given. Each level method returns before
 * formatting when the switch is off. The overloads that take the throwable last just reorder their
 * arguments and call the throwable-first versions with no format arguments. setDebug flips the
 * switch for every caller at once.
 */
package com.xiaomi.mi_connect_sdk.util;

import android.util.Log;

public class LogUtil {

    /**
     * Every logging method checks this first. It starts true, so output stays on until
     * setDebug(false) is called.
     */
    private static boolean sIsDebug = true;

    public static void d(String tag, String msg, Object... args) {
        if (!sIsDebug) {
            return;
        }
        Log.d(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        if (!sIsDebug) {
            return;
        }
        Log.e(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        if (!sIsDebug) {
            return;
        }
        Log.i(tag, format(msg, args));
    }

    public static void v(String tag, String msg, Object... args) {
        if (!sIsDebug) {
            return;
        }
        Log.v(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        if (!sIsDebug) {
            return;
        }
        Log.w(tag, format(msg, args));
    }

    public static void d(Throwable tr, String tag, String msg, Object... args) {
        if (!sIsDebug) {
            return;
        }
        Log.d(tag, format(msg, args), tr);
    }

    public static void e(Throwable tr, String tag, String msg, Object... args) {
        if (!sIsDebug) {
            return;
        }
        Log.e(tag, format(msg, args), tr);
    }

    public static void i(Throwable tr, String tag, String msg, Object... args) {
        if (!sIsDebug) {
            return;
        }
        Log.i(tag, format(msg, args), tr);
    }

    public static void v(Throwable tr, String tag, String msg, Object... args) {
        if (!sIsDebug) {
            return;
        }
        Log.v(tag, format(msg, args), tr);
    }

    public static void w(Throwable tr, String tag, String msg, Object... args) {
        if (!sIsDebug) {
            return;
        }
        Log.w(tag, format(msg, args), tr);
    }

    /**
     * Java picks this overload over the varargs one when a Throwable is the third argument, so the
     * exception is attached to the log entry instead of being taken as a format argument.
     */
    public static void d(String tag, String msg, Throwable tr) {
        d(tr, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        e(tr, tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        i(tr, tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        v(tr, tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        w(tr, tag, msg);
    }

    /**
     * With no arguments the message is returned unchanged, so a literal '%' is never parsed.
     * Otherwise String.format fills the placeholders, e.g. ("id=%d", 7) gives "id=7", and a
     * pattern that does not match its arguments throws.
     */
    private static String format(String format, Object... args) {
        if (args.length == 0) {
            return format;
        }
        return String.format(format, args);
    }

    public static void setDebug(boolean isDebug) {
        LogUtil.sIsDebug = isDebug;
    }
}
