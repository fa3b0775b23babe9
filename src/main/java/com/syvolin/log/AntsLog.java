/*
 * Forwards to android.util.Log with the same tag and message, so the SDK's debug and info output
 * goes to logcat.
 */
package com.syvolin.log;

import android.util.Log;

/** The camera SDK's log: Android's log. */
public class AntsLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
